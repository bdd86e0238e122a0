package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * Empty marker base that makes these requests Serializable. It is separate from
 * com.telrenex.app.beans.request.BaseReq.
 */
public class BaseReq implements Serializable {
}
