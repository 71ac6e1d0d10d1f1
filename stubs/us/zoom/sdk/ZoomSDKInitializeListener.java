// Stand-in for the Zoom video meeting SDK: the result of ZoomSDK.initialize.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    /** errorCode is a ZoomError value. */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
