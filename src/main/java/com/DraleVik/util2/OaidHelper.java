/*
 * Connects the app to a device-identifier library and passes what it reports to a caller-supplied
 * callback. init chooses one of two library entry points by API level, registers this object as
 * the listener, and stores the returned code as text in SdkConfig.oaidInitCode. When the library
 * calls OnSupport, the support flag and the OAID, VAID and AAID values are forwarded to the
 * callback given to the constructor, with null or empty values turned into "". If that callback is
 * null, nothing is forwarded.
 */
package com.DraleVik.util2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.config.SdkConfig;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    public static final String TAG = "MiitHelper";
    private OaidCallback callback;
    /**
     * Decimal text of the last init code; it is also copied into SdkConfig.oaidInitCode.
     */
    private String initResult;//初始化返回码

    public void init(Context context) {
        try {
            int errCode;
            // Devices on API level 28 and above use the static MdidSdkHelper entry point. Older
            // devices construct an MdidSdk instance.
            if(Build.VERSION.SDK_INT >= 28){
                errCode = initWithSdkHelper(context);
            }else{
                errCode = initWithSdkClass(context);
            }
            initResult = errCode+"";
            Log.i(TAG, "Init return code [ " + errCode + " ]");
            // The init return code, as text, is what is stored in SdkConfig.oaidInitCode.
            SdkConfig.oaidInitCode = initResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int initWithSdkHelper(Context context) {
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed code recorded when this entry point throws. It differs from the other path's
            // code, so the stored value shows which path failed.
            code = -20201;
        }
        return code;
    }

    private int initWithSdkClass(Context context) {
        int code;
        try {
            code = new MdidSdk().InitSdk(context, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed code for a failure in the pre-28 path.
            code = -20202;
        }
        return code;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        try {
            // Without a supplier the callback is not called at all, not even with the support
            // state.
            if (supplier == null) {
                return;
            }
            // isSupport=true/false,表示获取是否成功
            //GetOAID 用于获取设备 OAID。 supplier.getVAID   supplier.getAAID
            String oaid = supplier.getOAID();
            String vaid = supplier.getVAID();
            String aaid = supplier.getAAID();
            if(callback != null){
                // The support flag reaches the callback as the text "true" or "false". The three
                // identifiers follow, each as "" when missing.
                callback.setSupportState(isSupport?"true":"false");
                if(TextUtils.isEmpty(oaid)){
                    callback.setOaid("");
                }else{
                    callback.setOaid(oaid);
                }

                if(TextUtils.isEmpty(vaid)){
                    callback.setVaid("");
                }else{
                    callback.setVaid(vaid);
                }

                if(TextUtils.isEmpty(aaid)){
                    callback.setAaid("");
                }else{
                    callback.setAaid(aaid);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OaidCallback{
        void setSupportState(String value);

        void setOaid(String value);

        void setVaid(String value);

        void setAaid(String value);
    }

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

}
