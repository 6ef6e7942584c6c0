/*
 * Wraps a list of integer compose types and compares two lists as sets of members.
 */
package app.moment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MomentComposeType {
    public List<Integer> composeTypes;

    public MomentComposeType() {
        this.composeTypes = new ArrayList();
    }

    /**
     * Returns true for the same reference. Otherwise it needs equal sizes and every element of
     * first contained in second. Order is ignored and repeat counts are not checked, so [1,1,2]
     * matches [1,2,2].
     */
    public final <T> boolean sameElements(List<T> first, List<T> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        Iterator<T> it = first.iterator();
        while (it.hasNext()) {
            if (!second.contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public MomentComposeType(List<Integer> composeTypes) {
        this.composeTypes = composeTypes;
    }

    public boolean contains(int type) {
        return this.composeTypes.contains(Integer.valueOf(type));
    }

    @Override
    public boolean equals(Object obj) {
        // Also accepts a raw List, so a MomentComposeType can be compared directly against a list
        // of types.
        if (obj instanceof List) {
            return sameElements(this.composeTypes, (List) obj);
        }
        if (obj instanceof MomentComposeType) {
            return sameElements(((MomentComposeType) obj).composeTypes, this.composeTypes);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.composeTypes.hashCode();
    }

    @Override
    public String toString() {
        // Strips all whitespace from the list's text: [1, 2] becomes "[1,2]".
        return this.composeTypes.toString().replaceAll("\\s", "");
    }
}
