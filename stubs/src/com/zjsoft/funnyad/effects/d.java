// Stand-in for the zjsoft FunnyAd SDK's particle effect type (not served by any registry): the stand-in draws no effects.
package com.zjsoft.funnyad.effects;

public class d {
}
