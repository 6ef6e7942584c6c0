package app.album.code;

import o.k.c.d0.b;

/**
 * Entry whose fields are bound by JSON name through the annotations.
 */
public class CodeEntry {

    @b("code")
    public String code;

    @b("name")
    public String name;
}
