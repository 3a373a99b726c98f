package com.galrotra.vokabel.lateinvokabeltrainer;

/**
 * The lock of the device registration (getsome.php): one registration at a time.
 */
public class XSome {
}
