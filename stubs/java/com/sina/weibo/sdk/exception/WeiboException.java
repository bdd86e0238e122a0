// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the error an authorisation reports.
package com.sina.weibo.sdk.exception;

/**
 * Only the no-argument constructor exists, so no message or cause can be given, unlike the SDK's
 * exception.
 */
public class WeiboException extends RuntimeException {
}
