/*
 * Contract for creating music and sound effects from file names, setting music volume and
 * releasing audio resources.
 */
package com.zenlerix.framework.audio;

public interface Audio 
{

    public abstract Music newMusic(String fileName);

    public abstract Sound newSound(String fileName);
    public abstract void setVolumn(float volumn);
    public abstract void dispose();
    public abstract void disposeMusic(AndroidMusic am);
}
