/*
 * Static entry points that the game code calls to reach Android features: store pages and rating,
 * a feedback email, toasts, vibration, local notifications, saving and sharing images, and
 * network, Play services and version checks. initData stores the activity in a static field that
 * the other helpers use for context, UI-thread posting and starting intents. Many helpers check
 * that field and return early while it is null, so initData must run first. UI work and intent
 * launches are posted with runOnUiThread, so those calls return before the work happens. Most
 * failures are caught and logged or swallowed, and a default value is returned.
 */
package cn.jalnoro.toolkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.R;
import com.cocos2dx.cpp.AppActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.cpp.WakeupAlarmManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FunctionLibrary {

    /**
     * Set only by initData and never cleared here. It is the context for system services, the
     * package name and resources, and the target of every runOnUiThread and startActivity call.
     */
    private static AppActivity m_targetView;

    /**
     * Stored by initData and returned unchanged by getIsADMOBScreenOut. Nothing else in this class
     * reads it.
     */
    private static boolean mIsAdmobScreenOut = false;

    //初始化回调
    public static void initData(AppActivity targetView, boolean isAdmobScreenOut) {
        // Until this runs, doRate, doShake, alert and the other guarded helpers do nothing, and
        // the getters that read the activity return their defaults.
        m_targetView = targetView;
        mIsAdmobScreenOut = isAdmobScreenOut;
    }

    public static boolean getIsADMOBScreenOut() {
        return mIsAdmobScreenOut;
    }

    public static void doRate() {
        if (m_targetView == null)
            return;

        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sDirectLinkGoogleMarket = "market://details?id=" + m_targetView.getPackageName();
                    Intent DirectLink = new Intent(Intent.ACTION_VIEW);
                    DirectLink.setData(Uri.parse(sDirectLinkGoogleMarket));
                    m_targetView.startActivity(DirectLink);
                } catch (ActivityNotFoundException anfe) {
                    // 没有应用市场时改用网页链接
                    String sWebLinkGoogleMarket = "https://play.google.com/store/apps/details?id=" + m_targetView.getPackageName();
                    Intent WebLink = new Intent(Intent.ACTION_VIEW);
                    WebLink.setData(Uri.parse(sWebLinkGoogleMarket));
                    m_targetView.startActivity(WebLink);
                }catch (Exception e){;}
            }
        });
    }

    /**
     * True only when the country is RU and the zone hour is in 0..12. createGmtOffsetInt returns
     * an absolute value, so any zone within 12 hours of GMT on either side passes the first check;
     * for example, -5h gives 5. The parsed display name is consulted only when that check fails,
     * such as on an error result of -1 or an offset above 12 hours.
     */
    private static boolean isRussiaForOne(){
        String country = Cocos2dxHelper.getCurrentCountry();
        if (country.equalsIgnoreCase("RU")) {
            int offsetHours = createGmtOffsetInt();
            if (offsetHours >= 0 && offsetHours <= 12)
                return true;
            String timeZone = getTimeZone();
            if (timeZone != null) {
                try {
                    int localTime = Integer.parseInt(timeZone);
                    if (localTime >= 0 && localTime <= 12)
                        return true;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    private static int createGmtOffsetInt() {
        int offsetMinutes;
        try {
            // The raw offset ignores daylight saving. Example: +3h is 10800000 ms, which gives 180
            // minutes and then hour 3.
            offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000; // 转分钟
            // The sign is dropped, so western zones also give positive hours; -300 minutes returns
            // 5. Integer division drops partial hours, so +5:30 (330 minutes) returns 5.
            offsetMinutes = offsetMinutes < 0 ? - offsetMinutes : offsetMinutes; // 取绝对值
            return offsetMinutes / 60;
        } catch (AssertionError e) {
            e.printStackTrace();
            return -1;
        }
    }


    private static String getTimeZone() {
        String timezone;
        try {
            // Asks for the short, non-daylight name in English. For a name like GMT+03:00, the
            // steps below strip GMT and the plus sign and cut at the colon, leaving 03. A western
            // zone keeps its minus sign, so -05 parses to -5 and fails the caller's range check. A
            // name with no digits makes parseInt throw in the caller, which logs it.
            timezone = TimeZone.getDefault().getDisplayName(false,
                    TimeZone.SHORT, Locale.ENGLISH);
            if (timezone != null) {
                timezone = timezone.replace("GMT", "");
                timezone = timezone.replace("+", "");
                if (timezone.contains(":")) {
                    timezone = timezone.substring(0, timezone.indexOf(":"));
                }
            }
            return timezone;
        } catch (AssertionError e) {
            e.printStackTrace();
            return null;
        }
    }


    //震动
    public static void doShake(final int ms) {
        if (m_targetView == null)
            return;

        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service lookup and the vibration for ms milliseconds both happen later, on
                // the UI thread, after doShake has returned.
                final Vibrator vibrator = (Vibrator) m_targetView.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(ms);
            }
        });
    }

    public static void doSendEmail(final int inRate,final String locale)
    {
        if (m_targetView == null)
            return;

        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stays empty if the package info lookup throws, so the subject still gets
                    // built with a bare v.
                    String version = "";
                    try {
                        String packageName = m_targetView.getPackageName();
                        PackageInfo info = m_targetView.getPackageManager().getPackageInfo(packageName, 0);
                        version = info.versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The subject is the app name, the feedback title, v plus the version, the
                    // rate value in brackets and the locale. With version 1.2, rate 5 and locale
                    // en it ends in v1.2 [5] en.
                    String title = m_targetView.getString(R.string.app_name) + ' ' + m_targetView.getResources().getString(fnf.mod.fridaynightfunkin.R.string.feedback_title)+"  v" + version +  " ["+inRate+"] "+locale;
                    // The body starts with two blank lines for the user's own text, followed by
                    // the device model and Android release.
                    String content = "\r\n\r\n(Product Model:" + Build.MODEL + ",SDK:" + Build.VERSION.RELEASE + ")";

                    // ACTION_SENDTO with a mailto URI targets mail apps. The address, subject and
                    // body are put in the URI query and also duplicated as extras.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"
                            + m_targetView.getString(fnf.mod.fridaynightfunkin.R.string.feedback_email) + "?subject="
                            + title + "&body=" + content));
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { m_targetView.getString(fnf.mod.fridaynightfunkin.R.string.feedback_email) });
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    m_targetView.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void alert(final String inValue)
    {
        if (m_targetView == null) {
            return;
        }
        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a short toast, posted to the UI thread because Toast needs a looper
                // thread.
                Toast.makeText(m_targetView, inValue, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void openWebUrl(final String inUrl)
    {
        if (m_targetView == null)
            return;

        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any string is parsed without checks. If no app can view the resulting URI,
                    // startActivity throws and the exception is only logged.
                    Uri uri = Uri.parse(inUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    m_targetView.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取当前APP版本号
    public static String getCurVersionName()
    {
        // Falls back to 1.0 if the engine helper throws.
        String result = "1.0";
        try {
            result = Cocos2dxHelper.getVersion();
        }
        catch(Exception e){
            ;
        }

        return result;
    }

    /**获取GUID*/
    public static String getThinkingDeviceId() {
        // Returns an empty string if the analytics helper throws.
        String result = "";
        try {
            result = FirebaseAnalyticsLibrary.getThinkingDeviceId();
        }
        catch(Exception e){
            ;
        }

        return result;
    }

    public static String GetReleaseVersion()
    {
        // The OS release string, such as 13. The value is 0 only if reading it throws.
        String result = "0";
        try {
            result = Build.VERSION.RELEASE;
        }
        catch(Exception e){
            ;
        }

        return result;
    }

    //得到当前国家
    public static String getCurrentCountry()
    {
        // Unlike the version getters, there is no fallback here: whatever the engine helper
        // returns or throws passes straight to the caller.
        return Cocos2dxHelper.getCurrentCountry();
    }

    /**
     * Returns the package name, or an empty string before initData runs or if the lookup throws.
     */
    public static String getAppPageInfo()
    {
        String retValue = "";
        if (m_targetView == null) {
            return retValue;
        }

        try {
            retValue = m_targetView.getPackageName();
        } catch (Exception e) {
            retValue = "";
        }
        return retValue;
    }

    /**添加本地通知*/
    public static void addNoticfy(final int delaySeconds)
    {
       // Hands the stored activity and the delay in seconds to the alarm helper, which schedules
       // the reminder.
       WakeupAlarmManager.sendRemind(m_targetView,delaySeconds);
    }

    public static void  addNoticeOnce(final String  title ,final String body){
        // Posts one notice with the given title and body through the same alarm helper.
        WakeupAlarmManager.notice(m_targetView, title, body);
    }

    /**拷贝文件到相册*/
    public static boolean copyToPhoto(final String srcFile, final String destName){
        String sdCardPath = null;
        // Continues only when external storage is mounted. The target folder is DCIM/Screenshots
        // under the storage root.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist){
                String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (rootDir == null){
                    return false;
                }
                // 目标文件夹
             sdCardPath = rootDir + "/DCIM/Screenshots/";
        }
        else {
            return  false;
        }
        if (sdCardPath == null){
            return false;
        }
        File destDir = new File(sdCardPath);
        if (!destDir.exists()){
            // The mkdirs result is not checked. If the folder cannot be made, opening the output
            // stream throws and the method returns false.
            destDir.mkdirs();
        }

        try{
            File file = new File(srcFile);
            if (!file.exists()){
                return  false;
            }

            // Copies the source in one read, sized by available(), to destName in the target
            // folder. An existing file with that name is overwritten.
            try (FileInputStream fis = new FileInputStream(srcFile);
                 FileOutputStream fos = new FileOutputStream(sdCardPath+destName)) {
                byte[] buffer = new byte[fis.available()];
                int byteRead = fis.read(buffer);
                fos.write(buffer, 0, byteRead);
            }
            // Below KitKat, a scan broadcast adds the file to the media store; on newer versions
            // MediaScannerConnection.scanFile does the same.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
               Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(sdCardPath+destName)));
               m_targetView.sendBroadcast(intent);
            }
            else {
                MediaScannerConnection.scanFile(m_targetView, new String[] { sdCardPath+destName }, null, null);
            }
            // The source is deleted only after the copy and the scan request, which makes this a
            // move. An exception before this point leaves the source in place and returns false.
            file.delete();
            return true;
        }
        catch(Exception e){
        }

        return false;
    }

    /**分享图片*/
    public static void doShareImage(final String file,final String text,final String subject){
        if (m_targetView == null){
            return;
        }
        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value containing a slash is treated as a full path and copied to share.png in
                // the external cache, overwriting any earlier copy. A bare name is looked up in
                // DCIM/Screenshots. filepath stays null if the copy fails or storage is not
                // mounted, and then nothing is shared.
                String filepath = null;
                if (file!=null&&file.contains("/")) {
                    File dirPath = Cocos2dxActivity.getContext().getExternalCacheDir();
                    File cacheCopy = new File(dirPath, "share.png");
                    Log.d("share file type is", cacheCopy.getAbsolutePath());
                    try (FileInputStream fis = new FileInputStream(file);
                         FileOutputStream fos = new FileOutputStream(cacheCopy)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = fis.read(buffer, 0, 1024);
                            if (len == -1) {
                                break;
                            } else {
                                fos.write(buffer, 0, len);
                            }

                        }
                        fos.flush();
                        // Set only once the copy is done, so a failed copy shares nothing.
                        filepath = cacheCopy.getPath();
                    } catch (Exception e) {
                        Log.e("ERROR", String.valueOf(e.getMessage()));

                    }
                }
                else {
                    String sdCardPath = null;
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // An empty root path ends the task without sharing anything.
                        if (rootDir.isEmpty()) {
                            return;
                        }
                        // 目标文件夹
                        sdCardPath = rootDir + "/DCIM/Screenshots/";
                        // The file's existence is not checked here; a missing file is passed to
                        // the receiving app as it is.
                        filepath = sdCardPath + file;
                    }
                }
                if (filepath!=null&&!filepath.isEmpty()) {
                    try {
                        // create the main intent and set action and flags
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri streamOutput = Uri.fromFile(new File(filepath));
                        // attach the uri to the stream extra of the intent
                        // and set the intent flag to allow a 3rd party
                        // to read the stream.
                        intent.putExtra(Intent.EXTRA_STREAM, streamOutput).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.setType("image/*");

                        // A chooser titled Share lets the user pick the receiving app. If starting
                        // it throws, the error is logged and nothing else happens.
                        Intent chooserIntent = Intent.createChooser(intent, "Share");
                        m_targetView.startActivity(chooserIntent);

                    } catch (Exception e) {
                        Log.e("ERROR", String.valueOf(e.getMessage()));

                    }
                }
            }
        });
    }

    public  static  void doOpenStoreUrl(final String packagename){
        if (m_targetView == null) {
            return;
        }
        m_targetView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scans every installed package for an exact name match and stops at the first
                // hit.
                boolean isInstalled = false;
                final PackageManager pm = m_targetView.getPackageManager();//获取packagemanager

                List<PackageInfo> packageList = pm.getInstalledPackages(0);//获取所有已安装程序的包信息
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo pak = packageList.get(i);
                    if (pak != null) {
                        if (pak.packageName.equals(packagename)) {
                            isInstalled = true;
                            break;
                        }
                    }
                }
                try {
                    if (!isInstalled) {
                        String sWebLinkGoogleMarket = "market://details?id=" + packagename;
                        Intent WebLink = new Intent(Intent.ACTION_VIEW);
                        WebLink.setData(Uri.parse(sWebLinkGoogleMarket));
                        m_targetView.startActivity(WebLink);
                    }
                    else {
                        Intent LaunchIntent = m_targetView.getPackageManager()
                                .getLaunchIntentForPackage(packagename);
                        m_targetView.startActivity(LaunchIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检查网络连接
    public static boolean isNetworkConnected()
    {
        // Returns false before initData runs, when there is no active network, or if the lookup
        // throws. Otherwise it returns the active network's isAvailable value.
        boolean ret = false;
        if(m_targetView!=null)
        {
            try {
                ConnectivityManager mgr = (ConnectivityManager) m_targetView.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mgr.getActiveNetworkInfo();
                if (netInfo != null)
                    ret = netInfo.isAvailable();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static boolean isGooglePlayServiceAvailable() {
        // Any result other than SUCCESS, such as services missing or needing an update, returns
        // false. Both outcomes are logged at error level.
        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_targetView);
        if (resultCode == ConnectionResult.SUCCESS) {
            Log.e("YXH", "GooglePlayServicesUtil service is available.");
            return true;
        }
        Log.e("YXH", "GooglePlayServicesUtil service is NOT available.");
        return false;
    }

}
