/*
 * Orders File objects by last-modified time, oldest first, returning only the sign of the long
 * difference.
 */
package memory.dump;

import java.io.File;
import java.util.Comparator;

public class FileAgeComparator implements Comparator {

    public FileAgeComparator(DumpManager dumpManager) {
    }

 @Override
 public int compare(Object lhs, Object rhs) {
  long from = ((File) lhs).lastModified() - ((File) rhs).lastModified();
  return (from > 0 ? 1 : (from < 0 ? -1 : 0));
 }
}
