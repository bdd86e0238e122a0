// Stands in for the Umeng push SDK (com.umeng.message), not served here: the answer to PushAgent.enable and disable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
