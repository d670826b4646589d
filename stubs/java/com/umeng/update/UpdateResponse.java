// Stand-in for Umeng update's update description (com.umeng.update.UpdateResponse); "no update" carries none.
package com.umeng.update;

/**
 * Has no fields here; the real class describes the available new version.
 */
public class UpdateResponse {
}
