/*
 * Connects the Cocos2dx activity's lifecycle to the toolkit. onCreate hands the activity, its
 * frame layout and the three product-id lists to the bridge classes. Pause and resume are passed
 * on to AdmobLibrary, and destroy releases ads and billing.
 */
package com.cocos2dx.cpp;

import android.os.Bundle;

import cn.jalnoro.toolkit.AdmobLibrary;
import cn.jalnoro.toolkit.FunctionLibrary;
import cn.jalnoro.toolkit.IAPServiceLibrary;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: hands itself to the bridge classes that the game's C++ calls. */
public class AppActivity extends Cocos2dxActivity {

    public static final List<String> CONSUMABLE_PRODUCTS = Arrays.asList("YOUR_CONSUMABLE_PRODUCT_ID");
    public static final List<String> NON_CONSUMABLE_PRODUCTS = Arrays.asList("YOUR_NON_CONSUMABLE_PRODUCT_ID");
    public static final List<String> SUBSCRIPTION_PRODUCTS = Arrays.asList("YOUR_SUBSCRIPTION_PRODUCT_ID");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialisation follows super.onCreate, which prepares the mFrameLayout that AdmobLibrary
        // receives.
        super.onCreate(savedInstanceState);
        FunctionLibrary.initData(this, false);
        AdmobLibrary.initData(this, mFrameLayout);
        IAPServiceLibrary.init(this, CONSUMABLE_PRODUCTS, NON_CONSUMABLE_PRODUCTS, SUBSCRIPTION_PRODUCTS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobLibrary.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobLibrary.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ads and billing are released before super.onDestroy tears the base activity down.
        AdmobLibrary.onDestroy();
        IAPServiceLibrary.destroy();
        super.onDestroy();
    }
}
