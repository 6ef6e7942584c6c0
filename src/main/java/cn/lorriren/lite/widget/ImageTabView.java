/*
 * A LinearLayout tab that implements d: the two-int a callback calls setSelected(false) and the
 * two-int b callback calls setSelected(true), while both four-argument callbacks are empty.
 * setImageResource(Uri) only stores its argument, and the int overload and setTitle(CharSequence)
 * do nothing.
 */
package cn.lorriren.lite.widget;

import android.graphics.Typeface;
import android.net.Uri;
import android.widget.LinearLayout;

import u.a.a.a.d.a.a.d;

public class ImageTabView extends LinearLayout implements d {
    /**
     * Last Uri passed to setImageResource(Uri); null until then.
     */
    public Uri imageUri;

    @Override // u.a.a.a.d.a.a.d
    public void a(int i, int i2) {
        setSelected(false);
    }

    @Override // u.a.a.a.d.a.a.d
    public void a(int i, int i2, float f, boolean z2) {
    }

    @Override // u.a.a.a.d.a.a.d
    public void b(int i, int i2) {
        setSelected(true);
    }

    @Override // u.a.a.a.d.a.a.d
    public void b(int i, int i2, float f, boolean z2) {
    }

    public void setImageResource(int i) {
    }

    public void setTitle(CharSequence charSequence) {
    }

    @Override
    public void setSelected(boolean z2) {
        Typeface.defaultFromStyle(z2 ? 1 : 0);
        throw null;
    }

    public void setTitle(int i) {
        getContext().getResources().getString(i);
    }

    public void setImageResource(Uri uri) {
        this.imageUri = uri;
    }

    protected ImageTabView() {
        super(null);
    }
}
