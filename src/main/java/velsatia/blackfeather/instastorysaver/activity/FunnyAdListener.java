/*
 * Hands the FunnyAdActivity's createAdRequests result to the handler passed to b(e.d); the
 * remaining callbacks return 30000 from a(), ignore a(e.d), and return null from b().
 */
package velsatia.blackfeather.instastorysaver.activity;

import com.zjsoft.funnyad.e;
import com.zjsoft.funnyad.effects.d;

import java.util.List;

class FunnyAdListener implements e.a {

    final FunnyAdActivity activity;

    FunnyAdListener(FunnyAdActivity funnyAdActivity) {
        this.activity = funnyAdActivity;
    }

    @Override
    public void b(e.d handler) {
        handler.a(this.activity.createAdRequests());
    }

    @Override
    public int a() {
        return 30000;
    }

    @Override
    public void a(e.d handler) {

    }

    @Override
    public List<d> b() {
        return null;
    }
}
