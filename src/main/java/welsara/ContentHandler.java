package welsara;

import java.util.List;
import java.util.Map;

// Gives JsonParser the containers to fill; a null answer means the parser's own.
interface ContentHandler {
   List getList();

   Map getMap();
}
