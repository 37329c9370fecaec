/*
 * Base for activities that start BaseAsyncTask requests. The task casts its context to this type
 * and calls these methods on the UI thread. Subclasses must supply onSuccess; by default a failure
 * shows the model's message as a short toast, and a cancel does nothing.
 */
package com.zenmelia.ankangtong.net;

import android.os.Bundle;
import android.widget.Toast;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.bean.BaseModel;

/*
 * 数据返回接口,Activity如需发送请求则必须继承本类,并实现onSuccess回调
 */
public abstract class BaseInteractActivity extends BaseActivity {

    @Override
    public abstract void onSuccess(BaseModel result);

    @Override
    public void onFail(BaseModel res) {
        showToast(res.getMessage());
    }

    @Override
    public void onCancel(BaseModel res) {

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resourceId) {
        Toast.makeText(this, getResources().getString(resourceId), Toast.LENGTH_SHORT).show();
    }


    /**
     * Delegates to BaseActivity's getSavedInstanceState.
     */
    public Bundle getsavedInstanceState() {
        return getSavedInstanceState();
    }
}
