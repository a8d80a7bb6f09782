package com.galneno.loop.master;

/** Player event handler slot of the video screen; the screen declares it and never creates one. */
public class JWEventHandler {
}
