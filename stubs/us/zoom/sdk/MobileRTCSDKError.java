// Stand-in for the Zoom video meeting SDK: results of in-meeting actions.
package us.zoom.sdk;

public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_OTHER_ERROR,
    SDKERR_WRONG_USEAGE,
    SDKERR_SERVICE_FAILED
}
