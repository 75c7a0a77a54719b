// Stand-in for Lottie's LottieListener (com.airbnb.lottie.LottieListener).
package com.airbnb.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}
