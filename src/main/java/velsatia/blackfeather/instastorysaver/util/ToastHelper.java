/*
 * showToast uses ToastCompat on API 25 (N_MR1) and the platform Toast on every other version. It
 * ignores a null context and prints, rather than propagates, any exception or error thrown while
 * creating or showing the toast. showCustomToast shows the toast_shape layout for a short duration
 * near the top of the screen, with no null check or error handling.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.R;
import me.drakeet.support.toast.ToastCompat;

public class ToastHelper {
    public static void showToast(Context context, CharSequence text, int duration) {
        if(context == null)
            return;

        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                ToastCompat toast = ToastCompat.makeText(context, text, duration);
                toast.show();

            } else {
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void showCustomToast(Context context){
        Toast toast = new Toast(context);//获取Toast实例
        //载入界面
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.toast_shape, null);
        toast.setView(view);//为Toast设置显示的View
        toast.setDuration(Toast.LENGTH_SHORT);//设置Toast的显示时间
        // The vertical offset is 60 dp converted to pixels, measured down from the top edge.
        toast.setGravity(Gravity.TOP, 0, AppUtils.dpToPx(context, 60.0F));//设置Toast显示的位置
        toast.show();  //显示Toast
    }
}
