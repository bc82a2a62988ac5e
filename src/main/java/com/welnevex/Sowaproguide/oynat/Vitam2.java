package com.welnevex.Sowaproguide.oynat;

/** The player screen opened for an espana2 channel: OnePlayer under its own name. */
public class Vitam2 extends OnePlayer {
}
