// Stand-in for com.flyco:animation's BaseAnimatorSet, which no registry serves. The code only holds
// fields and setter parameters of this type and never builds or plays one, so the type is all it needs.
package com.flyco.animation;

public abstract class BaseAnimatorSet {
}
