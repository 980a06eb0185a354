package com.calvadex.yl.shj.adapter;

class MasterGvAdapter$1$1 implements Runnable {
    final MasterGvAdapter$1 outer;

    MasterGvAdapter$1$1(MasterGvAdapter$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        MasterGvAdapter.access$200(outer.this$0, outer.val$position);
    }
}
