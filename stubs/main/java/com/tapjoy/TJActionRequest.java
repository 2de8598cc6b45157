// Stand-in for Tapjoy's SDK (not served here): a purchase or reward request from content.
package com.tapjoy;

public interface TJActionRequest {
}
