/* Stand-in for libpyro, the engine's particle library: the game only loads it, so it is empty. */
