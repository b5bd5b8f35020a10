/*
 * Adds nothing to Response; the bind reply is read through inherited fields.
 */
package com.cs.csgamesdk.http.response;

public class BindPhoneNumberResponse extends Response {

}
