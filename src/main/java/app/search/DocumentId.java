/*
 * Identifies a search document by a type code, a numeric id and a string id, with equality over
 * all three fields.
 */
package app.search;

public class DocumentId {
    public int type;
    public long idLong;
    public String idStr;

    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (!(object instanceof DocumentId))
            return false;
        DocumentId other = (DocumentId)object;
        // A null idStr equals only another null idStr. Because of the instanceof test, subclasses
        // can compare equal.
        return type == other.type && idLong == other.idLong
                && (idStr == null ? other.idStr == null : idStr.equals(other.idStr));
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text: idStr "a", type 1 and idLong 23 give "a123". A null idStr
        // contributes "null", so equal objects still hash alike.
        return (idStr + type + idLong).hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("type:").append(type)
                .append("|idLong:").append(idLong)
                .append("|idStr:").append(idStr)
                .toString();
    }
}
