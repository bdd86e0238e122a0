// Stands in for the QQ open SDK (com.tencent.tauth, com.tencent.open), not served here: the error a QQ request reports.
package com.tencent.tauth;

/**
 * This error carries no code or message, unlike the SDK's, which has errorCode, errorMessage and
 * errorDetail.
 */
public class UiError {
}
