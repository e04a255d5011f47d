/*
 * Marker interface with no methods, extended by the remote service interfaces in this package.
 */
package com.selrilor.mpay.remote;

public interface IRemoteService {
}
