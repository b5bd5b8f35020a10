/*
 * Adds no fields or methods to Response, giving the plain reply its own type.
 */
package com.cs.csgamesdk.http.response;

public class CSResponse extends Response {

}
