/*
 * Android test case for the remote package that declares no test methods.
 */
package com.selrilor.mpay.remote;

import android.test.AndroidTestCase;

public class UnionPayServiceTest extends AndroidTestCase {
}
