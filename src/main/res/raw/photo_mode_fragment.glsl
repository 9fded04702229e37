// Placeholder shader source: the GearVRf stand-in compiles and draws nothing.
