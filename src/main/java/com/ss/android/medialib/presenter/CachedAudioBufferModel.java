/*
 * Holds a byte array together with an int size; the constructor keeps the given array reference
 * rather than copying it.
 */
package com.ss.android.medialib.presenter;

public class CachedAudioBufferModel {

    public byte[] mBuffer;
    public int mSize;

    public CachedAudioBufferModel(byte[] buffer, int size) {
        mBuffer = buffer;
        mSize = size;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    public int getSize() {
        return mSize;
    }

}
