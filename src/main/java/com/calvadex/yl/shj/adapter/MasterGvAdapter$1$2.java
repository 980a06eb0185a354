package com.calvadex.yl.shj.adapter;

class MasterGvAdapter$1$2 implements Runnable {
    final MasterGvAdapter$1 outer;

    MasterGvAdapter$1$2(MasterGvAdapter$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        MasterGvAdapter.access$102(outer.this$0, false);
    }
}
