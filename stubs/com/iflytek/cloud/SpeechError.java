// Stand-in for iFlytek's SpeechError: a recognition error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
