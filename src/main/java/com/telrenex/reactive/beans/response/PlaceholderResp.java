/*
 * Empty class with no fields and no base class.
 */
package com.telrenex.reactive.beans.response;

public class PlaceholderResp
{
}
