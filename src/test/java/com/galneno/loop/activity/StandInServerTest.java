/*
 * Pins every screen test that extends it to market looptt on top of AccountTestBase.
 */
package com.galneno.loop.activity;

/** The stand-in server's tests for the screens of market looptt. */
public abstract class StandInServerTest extends AccountTestBase {

    @Override
    protected String market() {
        return "looptt";
    }
}
