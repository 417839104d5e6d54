/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the textures made from drawables, assets and files, so the same image is shared.
 * Removing only forgets a texture: the Texture2D object stays usable.
 */
public class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();
    private final Map<String, Texture2D> textures = new HashMap<>();

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    synchronized Texture2D get(String key) {
        return textures.get(key);
    }

    synchronized void put(String key, Texture2D tex) {
        textures.put(key, tex);
    }

    public synchronized void removeTexture(Texture2D tex, boolean permanent) {
        textures.values().removeIf(t -> t == tex);
    }

    public synchronized void removeTexture(String path) {
        textures.remove(path);
    }

    public synchronized void removeAllTextures() {
        textures.clear();
    }
}
