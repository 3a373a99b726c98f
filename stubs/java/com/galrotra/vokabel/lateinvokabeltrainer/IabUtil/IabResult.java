// Stand-in for the app store's in-app billing result (stubs/, see README): a response code and a message.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }

    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
}
