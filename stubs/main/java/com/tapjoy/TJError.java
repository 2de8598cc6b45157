// Stand-in for Tapjoy's SDK (not served here): a request error.
package com.tapjoy;

public class TJError {
}
