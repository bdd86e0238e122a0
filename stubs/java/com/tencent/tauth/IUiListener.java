// Stands in for the QQ open SDK (com.tencent.tauth, com.tencent.open), not served here: the listener of a QQ request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
