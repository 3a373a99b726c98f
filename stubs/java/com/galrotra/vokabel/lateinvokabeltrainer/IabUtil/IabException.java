// Stand-in for the app store's in-app billing (stubs/, see README): the error of a failed inventory query.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

public class IabException extends Exception {
}
