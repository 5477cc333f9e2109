/*
 * Calls TestClass.init() and waits at most one second for the returned future, printing "Timeout"
 * if it has not finished. It prints TestClass's fields right away and again after three seconds,
 * so any value set after the timeout shows up in the second print.
 */
package com.norrara.sdk.simpletests;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ListenableFutureTimeout {

    public static void main(String[] args) throws InterruptedException, ExecutionException, TimeoutException {
        try {
            TestClass.init().get(1, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            System.out.println("Timeout");
        }
        System.out.println(TestClass.future);
        System.out.println(TestClass.testString);

        Thread.sleep(3000);
        System.out.println(TestClass.testString);

    }
}
