package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 基类参数.
 *
 */
public class BaseReq implements Serializable{
}
