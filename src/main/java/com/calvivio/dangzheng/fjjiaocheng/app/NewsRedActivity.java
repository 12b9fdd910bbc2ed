/*
 * Opens a screen whose fragments come from FragmentFactory, configured by the launching intent's
 * extras. From "columnid", "first", "index", "types" and "isInvitation" it builds one bundle,
 * which every fragment shares. The fragment passed to initFragment has type "9903" when isVideo is
 * set and "9901" otherwise. A "9902" fragment is then placed in layout_yx_head. Activity results
 * are passed to the social SSO handler that matches the request code.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class NewsRedActivity extends UINineBaseActivity{

    private boolean isVideo = false; 

    LinearLayout simple_fragment;
    

    /**碎片管理**/
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout)findViewById(R.id.simple_fragment);
        initHead(2);

        fragmentManager = getSupportFragmentManager();
        // The launching intent must carry extras, because bundle is dereferenced without a null
        // check.
        Bundle bundle =getIntent().getExtras(); 
        bundle.getString("columnname");
        String ParentID = bundle.getString("columnid");
        int index = bundle.getInt("index");
        String  first = bundle.getString("first");
        String  types = bundle.getString("types");
        String  type = bundle.getString("type");
        
        // If absent, isInvitation defaults to true and isVideo to false.
        boolean isInvitation = bundle.getBoolean("isInvitation", true);
        isVideo = bundle.getBoolean("isVideo", false);
        
        // Only a type of "0" attaches a click listener that finishes the activity to the back
        // image.
        if(type!=null&&type.equals("0"))
        {
            mImageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mTop_main_text.setText("");
        Bundle bundles=new Bundle();
        // Keys are renamed on the way through: "columnid" becomes "menuId" and "types" becomes
        // "type".
        bundles.putString("menuId", ParentID);
        bundles.putString("first", first);
        bundles.putInt("index", index);
        bundles.putString("type", types);
        bundles.putBoolean("isInvitation", isInvitation);
        if (isVideo) {//是不是视频
            initFragment(FragmentFactory.getInstance().createFragment(mContext, "9903", bundles));
        }else {
            initFragment(FragmentFactory.getInstance().createFragment(mContext, "9901", bundles));
        }
        replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "9902", bundles));
    }

    
    public void replaceFragment(Fragment fragment) {
        // Replaces only the header container. The fragment chosen above is handed to initFragment
        // instead.
        fragmentManager.beginTransaction().replace(R.id.layout_yx_head, fragment).commit();
    }


    
    protected DisplayMetrics dm;
    //友盟
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


    @Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
                super.onActivityResult(requestCode, resultCode, data);
                // getSsoHandler returns null when no handler is registered for requestCode. Such
                // results are ignored.
                UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;   
                if(ssoHandler != null){  
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
                }  
            }




}
