/*
 * Declares a processor that reports a Kind and maps one value to another.
 */
package welsara;

interface ItemProcessor extends BaseFunction, Action {
   Kind getKind();

   Object apply(Object value);
}
