package com.thin.downloadmanager;

public interface c {

    /**
     * Each flag from 0x01 to 0x80 is a distinct single bit, so flags can be OR-ed together.
     */
    int a = 0x01;
    int b = 0x02;
    int c = 0x04;
    int d = 0x08;
    int e = 0x10;
    int f = 0x20;
    int g = 0x40;
    int h = 0x80;

    int i = 1001;
    int j = 1002;
    int k = 1004;
    int l = 1005;
    int m = 1006;
    int n = 1007;
    int o = 1008;
    int p = 1009;

    int a(int downloadId);

    int a(DownloadRequest request);

    void a();

    int b(int downloadId);

    void release();
}
