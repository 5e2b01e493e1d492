/*
 * Wraps the Google Play Billing client for a cocos2d-x game. init stores the product id lists,
 * start builds the client on the UI thread and connects, and a successful connection queries
 * product details per product type, caches prices, then queries the purchases the user already
 * owns. Every purchase, whether restored or newly bought through purchaseProduct, goes to
 * handlePurchase, which acknowledges subscription and non-consumable ids and consumes the rest.
 * Results reach native code through the four native callbacks, each posted to the GL thread. All
 * state is static and shared by asynchronous billing callbacks, so init must run before start, and
 * setup must finish before purchaseProduct does anything.
 */
package cn.jalnoro.toolkit;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos2dx.cpp.AppActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAPServiceLibrary {

    /**
     * Caps the automatic reconnects after the billing service disconnects. mReloadTimes is only
     * ever incremented, so this allows at most two reconnects over the life of the process, not
     * two per disconnect.
     */
    private static final int MAX_RELOAD_TIMES = 2;
    /**
     * Used to build the client, launch purchase flows and hop onto the UI and GL threads; null
     * until init, and several public methods return early while it is null.
     */
    private static AppActivity mAppActivity;
    private static BillingClient mBillingClient;
    /**
     * Every id queried as an INAPP product: the consumable list followed by the non-consumable
     * list. Null when init got neither.
     */
    private static List<String> mINAPPSkuList;
    /**
     * Subset of mINAPPSkuList whose purchases handlePurchase acknowledges instead of consuming, so
     * ownership persists and is recorded in mSKUPurchaseMap.
     */
    private static List<String> mNonConsumeSkuList;
    /**
     * Subscription ids; besides selecting the SUBS query, whether this list is non-empty decides
     * how many details responses setup waits for.
     */
    private static List<String> mSUBSSkuList;
    /**
     * Details from both product queries, appended in arrival order; purchaseProduct searches it
     * linearly by product id.
     */
    private static List<ProductDetails> mSkuDetailsList;
    /**
     * Product id to true once a subscription or non-consumable purchase is acknowledged. Consumed
     * products are never added, so isProductPurchased only reports ownership of the other two
     * kinds.
     */
    private static Map<String, Boolean> mSKUPurchaseMap;
    /**
     * Product id to the store's formatted one-time price. Subscriptions have no one-time offer, so
     * they never get an entry here.
     */
    private static Map<String, String> mSKUAttributeMap;
    /**
     * Set by the first details response; also stops startConnection from connecting again once
     * setup has succeeded.
     */
    private static boolean mIapReady = false;
    /**
     * Only setIsBuying changes this flag; purchaseProduct refuses to start while it is true.
     */
    private static boolean mIsBuying = false;
    /**
     * Guards start against a second setup; the failure paths clear it again so start can be
     * retried.
     */
    private static boolean mIsStarted = false;
    /**
     * Restore bookkeeping: once true, completed purchases no longer count and syncProductsStatus
     * reports straight away.
     */
    private static boolean mIsPurchaseSynced = false;
    /**
     * Running total of owned purchases returned by the INAPP and SUBS queries; the sync is done
     * when mCurPurchaseSynCount reaches it.
     */
    private static int mMaxPurchaseSynCount = 0;
    /**
     * Count of owned purchases whose acknowledge or consume finished, or that were already
     * acknowledged.
     */
    private static int mCurPurchaseSynCount = 0;
    /**
     * Reconnects already used, compared against MAX_RELOAD_TIMES.
     */
    private static int mReloadTimes = 0;

    /**
     * Receives results of purchase flows started by purchaseProduct. A failure result carries no
     * purchase, so failures are reported under the fixed id "All_Purchase" rather than the id that
     * was bought.
     */
    private static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.e("Hello Billing","onPurchasesUpdated!");
            // An OK result with a null list falls through to the generic failure branch below.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.e("Hello Billing","BillingClient Success!");
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                Log.e("Hello Billing","BillingClient UserCanceled!");
                mAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        onPurchaseCompleted("All_Purchase",false);
                    }
                });
            } else {
                // Handle any other error codes.
                Log.e("Hello Billing","BillingClient Other Error!");
                mAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        onPurchaseCompleted("All_Purchase",false);
                    }
                });
            }
    }};

    /**
     * Copies the lists instead of keeping the caller's. Example: init(act, [coins], [noads],
     * [vip]) gives INAPP [coins, noads], non-consumable [noads], subscriptions [vip]. An empty or
     * null list leaves the matching field as it was.
     */
    public static void init(AppActivity appActivity,List<String> skuListINAPP,List<String> skuListNonConsume,List<String> skuListSubs) {
        if(skuListINAPP!= null && skuListINAPP.size() > 0) {
            mINAPPSkuList = new ArrayList<String>();
            mINAPPSkuList.addAll(skuListINAPP);
        }
        if(skuListNonConsume!= null && skuListNonConsume.size() > 0) {
            // Needed when no consumable ids were given, so non-consumables are still queried as
            // INAPP products.
            if(mINAPPSkuList == null) {
                mINAPPSkuList = new ArrayList<String>();
            }
            mINAPPSkuList.addAll(skuListNonConsume);
            mNonConsumeSkuList = new ArrayList<String>();
            mNonConsumeSkuList.addAll(skuListNonConsume);
        }
        if(skuListSubs!= null && skuListSubs.size() > 0) {
            mSUBSSkuList = new ArrayList<String>();
            mSUBSSkuList.addAll(skuListSubs);
        }
        // Caches are recreated on every init, dropping any earlier prices, details and ownership.
        mSKUPurchaseMap = new HashMap();
        mSKUAttributeMap = new HashMap();
        mSkuDetailsList = new ArrayList();
        mAppActivity = appActivity;
    }

    /**
     * mIsStarted is set before posting, so a second call while setup is still pending returns
     * immediately. The client must be built on the UI thread, hence the post.
     */
    public static void start() {
        Log.e("Hello Billing","start");
        if(mIsStarted) {
            return;
        }
        mIsStarted = true;
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                IAPServiceLibrary.initialize();
            }
        });
    }

    /**
     * When the availability check fails, mIsStarted is cleared first so a later start can try
     * again, then setup failure is reported.
     */
    private static void initialize() {
        boolean googlePlayServiceAvailable = FunctionLibrary.isGooglePlayServiceAvailable();
        if(!googlePlayServiceAvailable) {
            mIsStarted = false;
            mAppActivity.runOnGLThread(new Runnable() {
                public void run() {
                    onIAPSetupCompleted(false);
                }
            });
        } else {

            // enablePendingPurchases lets PENDING purchases be delivered to the listener;
            // handlePurchase only logs them.
            mBillingClient =
                    BillingClient.newBuilder(mAppActivity)
                            .enablePendingPurchases()
                            .setListener(purchasesUpdatedListener)
                            .build();
            startConnection();
        }
    }

    /**
     * Does nothing without a client or once setup has succeeded. On a successful connection it
     * sends one details query per product type that has ids; both run independently and each
     * response goes to onSkuDetailsResponseCallBack with a flag naming its type.
     */
    public static void startConnection(){
        if(mBillingClient != null && !mIapReady) {
            Log.e("Hello Billing","startConnection!");
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        Log.e("Hello Billing","onBillingSetupFinished! mINAPPSkuList:" + mINAPPSkuList);
                        // A type is queried only when its list has entries, so an empty product
                        // list is never sent.
                        if(mINAPPSkuList != null && mINAPPSkuList.size() > 0) {

                            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                            for (String item : mINAPPSkuList) {
                                Log.d("Hello Billing","mINAPPSkuList  = " + item);
                                productList.add(QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(item)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());
                            }
                            Log.e("Hello Billing","onBillingSetupFinished! productList:" + productList);

                            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                            Log.e("Hello Billing","onBillingSetupFinished! params:" + params);

                            mBillingClient.queryProductDetailsAsync(

                                    params,

                                    new ProductDetailsResponseListener() {
                                        @Override

                                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                            Log.e("Hello Billing","querySkuDetailsAsync INAPP!");
                                            onSkuDetailsResponseCallBack(billingResult, list, false);
                                        }
                                    }
                            );
                        }
                        if(mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
                            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                            for (String item : mSUBSSkuList) {
                                Log.d("Hello Billing","mSUBSSkuList  = " + item);
                                productList.add(QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(item)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build());
                            }
                            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                            mBillingClient.queryProductDetailsAsync(

                                    params,

                                    new ProductDetailsResponseListener() {
                                        @Override

                                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                            Log.e("Hello Billing","querySkuDetailsAsync SUBS!");
                                            onSkuDetailsResponseCallBack(billingResult, list, true);
                                        }
                                    }
                            );
                        }
                    } else {
                        Log.e("Hello Billing","billingResult.getResponseCode() = " + billingResult.getResponseCode());
                        // Setup failure is reported and mIsStarted cleared on the GL thread, so
                        // start may be called again.
                        mAppActivity.runOnGLThread(new Runnable() {
                            public void run() {
                                onIAPSetupCompleted(false);
                                mIsStarted = false;
                            }
                        });
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnect right away, up to MAX_RELOAD_TIMES times.
                    Log.e("Hello Billing","onBillingServiceDisconnected!");
                    // The counter is shared by every disconnect. Example: after two reconnects
                    // mReloadTimes is 2, so a third disconnect reports setup failure instead of
                    // retrying.
                    if(mReloadTimes < MAX_RELOAD_TIMES) {
                        mReloadTimes++;
                        startConnection();
                    } else {
                        Log.e("Hello Billing","Problem setting up in-app billing: " );
                        mAppActivity.runOnGLThread(new Runnable() {
                            public void run() {
                                onIAPSetupCompleted(false);
                                mIsStarted = false;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does not check the billing result; an error with a null list just caches nothing. Each
     * response caches its products and prices, then queries owned purchases of the same type.
     */
    private static void onSkuDetailsResponseCallBack(BillingResult billingResult,List<ProductDetails> list, final boolean isSubs) {
        Log.d("Hello Billing","onSkuDetailsResponseCallBack  = " + list);
        if (list != null) {
            for (ProductDetails skuDetails : list) {
                // Entries with an empty product id are skipped, so purchaseProduct can never match
                // them.
                if(skuDetails != null && !skuDetails.getProductId().equals("")) {
                    mSkuDetailsList.add(skuDetails);
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
                    // Only products with a one-time offer get a price, so getPrice returns "" for
                    // subscriptions.
                    if(oneTimePurchaseOfferDetails != null) {
                        String price = oneTimePurchaseOfferDetails.getFormattedPrice();
                        mSKUAttributeMap.put(skuDetails.getProductId(), price);
                    }
                    Log.d("Hello Billing","mSkuDetailsList  = " + skuDetails.getProductId());
                }
            }
        }
        // Owned purchases of a type are fetched only after that type's details response has come
        // in.
        if(!isSubs) {
            queryPurchasesINAPP();
        } else {
            queryPurchasesSUBS();
        }
        // With subscriptions configured, two details responses are expected. The first one to
        // arrive only sets mIapReady; the next one reports setup success and prices. Example:
        // INAPP [coins] and SUBS [vip] give two responses, and only the second posts
        // onIAPSetupCompleted(true).
        if(mSUBSSkuList != null && mSUBSSkuList.size() > 0) {
            if(mIapReady) {
                mAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Log.d("Hello Billing","onIAPSetupCompleted 1 !!");
                        onIAPSetupCompleted(true);
                        onPriceInit();
                    }
                });
            } else {
                mIapReady = true;
            }
        } else {
            // Without subscriptions, the single INAPP response both marks readiness and reports
            // setup.
            mIapReady = true;
            mAppActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Log.d("Hello Billing","onIAPSetupCompleted 2 !!");
                    onIAPSetupCompleted(true);
                    onPriceInit();
                }
            });
        }
    }

    /**
     * The purchase count is added to the shared total before any purchase is handled, so
     * completions from handlePurchase compare against the full total. Only OK results change the
     * counters.
     */
    public static void queryPurchasesINAPP() {
        Log.e("Hello Billing","queryPurchasesINAPP Hello! ");
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    mMaxPurchaseSynCount += purchases.size();
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    // With nothing owned, the sync is marked done without calling
                    // onProductsSyncCompleted; native code learns of it through
                    // syncProductsStatus. The total covers both queries, so it is still zero only
                    // if no earlier query found a purchase.
                    if (mIapReady && mMaxPurchaseSynCount == 0) {
                        mIsPurchaseSynced = true;
                        Log.d("Hello Billing","queryPurchasesINAPP No Purchase History! ");
                    }
                }
            }
        });
    }

    /**
     * Same as queryPurchasesINAPP for subscriptions, adding to the same counters, so a restore is
     * complete only when both types' purchases have finished.
     */
    public static void queryPurchasesSUBS() {
        Log.e("Hello Billing","queryPurchasesSUBS Hello! ");
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    mMaxPurchaseSynCount += purchases.size();
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    if (mIapReady && mMaxPurchaseSynCount == 0) {
                        mIsPurchaseSynced = true;
                        Log.d("Hello Billing","queryPurchasesSUBS No Purchase History! ");
                    }
                }
            }
        });
    }

    public static void queryPurchaseHistory() {

        mBillingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchaseHistoryResponseListener(){
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult,List purchasesHistoryList){

                    }

                });
        mBillingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchaseHistoryResponseListener(){
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult,List purchasesHistoryList){

                    }

                }

        );
    }

    /**
     * Returns silently, with no failure callback, when there is no activity, setup is not done, or
     * the buying flag is set. The product kind is decided by membership in the subscription list.
     * A successful launch reports nothing here; its result arrives in purchasesUpdatedListener.
     */
    public static void purchaseProduct(final String skuName,boolean isConsumable){
        Log.e("Hello Billing","purchaseProduct !!   skuName:" + skuName);
        if(mAppActivity == null) {
            return;
        }
        if(!mIapReady) {
            return;
        }
        if(mIsBuying) {
            return;
        }

        boolean isSubsSku = false;
        // Linear scan; ids absent from the subscription list take the one-time purchase branch.
        if(mSUBSSkuList!= null && mSUBSSkuList.size() > 0) {
            for (String item: mSUBSSkuList) {
                if(skuName.equals(item)) {
                    isSubsSku = true;
                    break;
                }
            }
        }
        Log.e("Hello Billing","mSkuDetailsList : " + mSkuDetailsList);
        if(isSubsSku) {
            mAppActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mSkuDetailsList != null) {
                        boolean isFindSKU = false;
                        for (final ProductDetails item : mSkuDetailsList) {
                            if(item!= null && item.getProductId().equals(skuName)) {
                                Log.e("Hello Billing","BillingFlowParams SUBS !");
                                ImmutableList productDetailsParamsList;
                                String offerToken = "";
                                List<ProductDetails.SubscriptionOfferDetails> subscribeOffers = item.getSubscriptionOfferDetails();
                                // Uses the token of the offer at index 0. With no offers the token
                                // stays empty and the params are built without one.
                                if (subscribeOffers != null && subscribeOffers.size() >= 1) {
                                    offerToken = subscribeOffers.get(0).getOfferToken();
                                    Log.e("Hello Billing","BillingFlowParams offerToken = " + offerToken + "  size = " + subscribeOffers.size());
                                }
                                BillingFlowParams billingFlowParams;
                                if (!offerToken.equals("")) {
                                    productDetailsParamsList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                    .setProductDetails(item)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    );
                                    billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                                } else {
                                    productDetailsParamsList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                    .setProductDetails(item)
                                                    .build()
                                    );
                                    billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                                }


                                BillingResult launchResult = mBillingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                                int responseCodeValue = launchResult.getResponseCode();
                                // A flow that fails to launch is reported at once with the
                                // requested id; an OK launch waits for purchasesUpdatedListener.
                                if (responseCodeValue != BillingClient.BillingResponseCode.OK) {
                                    Log.e("Hello Billing", "Error launching purchase flow isSetupDone." + responseCodeValue);
                                    mAppActivity.runOnGLThread(new Runnable() {
                                        public void run() {
                                            onPurchaseCompleted(skuName,false);
                                        }
                                    });
                                }
                                isFindSKU = true;
                                break;
                            }
                        }
                        // A subscription id with no cached details still gets a failure callback
                        // so native code is not left waiting.
                        if(!isFindSKU) {
                            Log.e("Hello Billing", "No purchaseProduct !");
                            mAppActivity.runOnGLThread(new Runnable() {
                                public void run() {
                                    onPurchaseCompleted(skuName,false);
                                }
                            });
                        }

                    }
                }
            });
        }else {
            // One-time products need no offer token, so only the details are passed.
            mAppActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mSkuDetailsList != null) {
                        for (final ProductDetails item : mSkuDetailsList) {
                            if(item!= null && item.getProductId().equals(skuName)) {
                                ImmutableList productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(item)
                                                .build()
                                );
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();


                                BillingResult launchResult = mBillingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                                int responseCodeValue = launchResult.getResponseCode();
                                if (responseCodeValue != BillingClient.BillingResponseCode.OK) {
                                    Log.e("Hello Billing", "Error launching purchase flow isSetupDone." + responseCodeValue);
                                    mAppActivity.runOnGLThread(new Runnable() {
                                        public void run() {
                                            onPurchaseCompleted(skuName,false);
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Acts only on PURCHASED purchases and reads just their first product id. Subscription and
     * non-consumable ids are acknowledged and recorded as owned; any other id is consumed so it
     * can be bought again. Both paths also advance the restore count while the sync is still
     * running.
     */
    public static void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            boolean isSubsSku = false;
            boolean isNonConsumeSku = false;
            final String skuName = purchase.getProducts().get(0);
            if(mSUBSSkuList!= null && mSUBSSkuList.size() > 0) {
                for (String item: mSUBSSkuList) {
                    if(skuName.equals(item)) {
                        isSubsSku = true;
                        break;
                    }
                }
            }
            if(mNonConsumeSkuList!= null && mNonConsumeSkuList.size() > 0) {
                for (String item: mNonConsumeSkuList) {
                    if(skuName.equals(item)) {
                        isNonConsumeSku = true;
                        break;
                    }
                }
            }
            if(isSubsSku || isNonConsumeSku) { // 如果是订阅类和非消耗类的pruduct
                if(isSubsSku) {
                    Log.d("Hello Billing","订阅: " + skuName);
                } else {
                    Log.d("Hello Billing","一次性消费: " + skuName);
                }
                // Only a new acknowledgement reports onPurchaseCompleted; an already acknowledged,
                // restored purchase just records ownership.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                            // A failed acknowledgement reports nothing and leaves both counters
                            // unchanged.
                            if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && mAppActivity != null){
                                mAppActivity.runOnGLThread(new Runnable() {
                                    public void run() {
                                        mSKUPurchaseMap.put(skuName, true);
                                        onPurchaseCompleted(skuName,true);
                                        Log.d("Hello Billing","onAcknowledgePurchaseResponse Completed !");
                                        // Example: the queries found 3 owned purchases, so the
                                        // total is 3; the third completion makes the count 3,
                                        // which ends the sync and calls onProductsSyncCompleted
                                        // once. Purchases that arrive after that do not count.
                                        if(!mIsPurchaseSynced) {
                                            mCurPurchaseSynCount++;
                                            if(mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                                                mIsPurchaseSynced = true;
                                                onProductsSyncCompleted();
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    };
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                } else {
                    // Here the ownership map is written on the calling billing thread rather than
                    // the GL thread.
                    Log.d("Hello Billing","isAcknowledged = true !  skuName :" + skuName);
                    mSKUPurchaseMap.put(skuName, true);
                    // Once the sync is complete, an already acknowledged purchase only refreshes
                    // ownership.
                    if (mIsPurchaseSynced) {
                        return;
                    }
                    mCurPurchaseSynCount++;
                    // Uses >= so the sync also finishes if the count runs past the total.
                    if (mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                        mIsPurchaseSynced = true;
                        if (mAppActivity != null) {
                            mAppActivity.runOnGLThread(new Runnable() {
                                public void run() {
                                    onProductsSyncCompleted();
                                }
                            });
                        }
                    }
                }
            } else {
                // Consumable path: consuming removes the ownership so the product can be bought
                // again, which is why nothing is stored in mSKUPurchaseMap.
                Log.d("Hello Billing","consumeAsync: " + skuName);
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        // A failed consume reports nothing; the purchase stays owned and will be
                        // returned by the next owned-purchase query.
                        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && mAppActivity != null){
                            mAppActivity.runOnGLThread(new Runnable() {
                                public void run() {
                                    onPurchaseCompleted(skuName,true);
                                    Log.d("Hello Billing","onConsumeResponse Completed !");
                                    if(!mIsPurchaseSynced) {
                                        mCurPurchaseSynCount++;
                                        if(mCurPurchaseSynCount >= mMaxPurchaseSynCount) {
                                            mIsPurchaseSynced = true;
                                            onProductsSyncCompleted();
                                        }
                                    }
                                }
                            });
                        }
                    }
                };

                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.consumeAsync(consumeParams, listener);
            }
        }
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // The purchase is pending; it is only logged here.
            Log.d("Hello Billing","handlePurchase PENDING: " +  purchase.getPurchaseToken());
        }
    }

    /**
     * Repeats onProductsSyncCompleted only when the sync is already done; otherwise it does
     * nothing, and the callback comes from handlePurchase once the count reaches the total.
     */
    public static void syncProductsStatus() {
        if(mAppActivity == null) {
            return;
        }
        Log.i("Hello Billing","syncProductsStatus ! mIsPurchaseSynced:" + mIsPurchaseSynced);
        if (mIsPurchaseSynced) {
            mAppActivity.runOnGLThread(new Runnable() {
                public void run() {
                    onProductsSyncCompleted();
                }
            });
        }
    }

    /**
     * False before init, for unknown ids, and for consumables, since only acknowledged
     * subscriptions and non-consumables are stored.
     */
    public static boolean isProductPurchased(String skuName) {
        if(mSKUPurchaseMap == null) {
            Log.d("Hello Billing","isProductPurchased: " + skuName + "  null");
            return false;
        }
        Boolean retValue = mSKUPurchaseMap.get(skuName);
        Log.d("Hello Billing","isProductPurchased: " + skuName + "  " + (retValue == null? false:retValue));
        return retValue == null? false:retValue;
    }

    /**
     * Returns "" before init, for ids without a cached one-time price, and for subscriptions.
     */
    public static String getPrice(String skuName){
        if(mSKUAttributeMap == null){
            return "";
        }
        String retValue = mSKUAttributeMap.get(skuName);
        if(retValue == null){
            return "";
        }
        Log.e("Hello Billing", "skuinfo price: " + retValue);
        return retValue;
    }

    /**
     * Native callbacks bound through JNI; this class calls them only from runnables posted with
     * runOnGLThread.
     */
    public static native void onProductsSyncCompleted();
    public static native void onIAPSetupCompleted(boolean status);
    public static native void onPurchaseCompleted(String skuName,boolean status);
    public static native void onPriceInit();

    /**
     * Read by the native side; purchaseProduct consults the same flag.
     */
    public static boolean getIsBuying(){
        Log.e("Hello Billing", "getIsBuying: " + mIsBuying);
        return mIsBuying;
    }

    /**
     * The only place the buying flag is written, so native code must clear it again or
     * purchaseProduct keeps refusing.
     */
    public static void setIsBuying(boolean isBuying){
        mIsBuying = isBuying;
        Log.e("Hello Billing", "setIsBuying: " + mIsBuying);
    }

    /**
     * Clears the cached lists and maps and ends the billing connection. mNonConsumeSkuList,
     * mAppActivity, the flags and the counters are left untouched, so start stays blocked while
     * mIsStarted remains true. Any exception is swallowed.
     */
    public static void destroy() {
        try{
            if (mSUBSSkuList != null) {
                mSUBSSkuList.clear();
                mSUBSSkuList = null;
            }

            if(mINAPPSkuList != null) {
                mINAPPSkuList.clear();
                mINAPPSkuList = null;
            }

            if(mSkuDetailsList != null) {
                mSkuDetailsList.clear();
                mSkuDetailsList = null;
            }

            if(mSKUPurchaseMap != null) {
                mSKUPurchaseMap.clear();
                mSKUPurchaseMap = null;
            }

            if(mSKUAttributeMap != null) {
                mSKUAttributeMap.clear();
                mSKUAttributeMap = null;
            }
            if (mBillingClient != null) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }catch(Exception e){}
    }

}
