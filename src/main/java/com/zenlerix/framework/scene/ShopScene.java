/*
 * Scene holding one shop layer; either shop layer type becomes both its child and its current
 * layer.
 */
package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseAmasonShopLayer;
import com.zenlerix.framework.layers.BaseShopLayer;

public class ShopScene extends BaseScene {

    public ShopScene(BaseShopLayer shopLayer) {
        currentLayer = shopLayer;
        addChild(shopLayer);
    }

    public ShopScene(BaseAmasonShopLayer shopLayer) {
        currentLayer = shopLayer;
        addChild(shopLayer);
    }
}
