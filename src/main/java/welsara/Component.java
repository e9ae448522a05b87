/*
 * Contract for a component with start, stop and reload, plus priority, count, limit and size
 * getters.
 */
package welsara;

interface Component {
   int getPriority();

   void start();

   void stop();

   void reload();

   int getCount();

   int getLimit();

   int getSize();
}
