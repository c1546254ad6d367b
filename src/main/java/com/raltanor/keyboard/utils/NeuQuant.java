package com.raltanor.keyboard.utils;

/**
 * Reduces an image's colours to a 256-entry palette with a Kohonen
 * self-organising neural net.
 */
public class NeuQuant {
    /**
     * Each row holds {channel 0, channel 1, channel 2, original index}. Until unbiasNetwork runs,
     * channels are kept 16 times larger (netbiasshift), and the fourth slot is set only there.
     */
    protected int[][] network;    /* BGRc */
    protected int[] netIndex = new int[256];    /* for network lookup */
    protected int[] bias = new int[256];    /* bias and freq arrays for learning */
    protected int[] freq = new int[256];
    protected int[] radPower = new int[32];    /* radpower for precomputation */
    /* image to map frame */
    protected byte[] pixels;
    /**
     * This is the length of pixels in bytes, three per pixel. learn expects a multiple of 3 so
     * that wrapped offsets stay on pixel boundaries.
     */
    protected int pixelCount;

    /* sampling factor 1..30 */
    protected int sampleFactor;

    /* alpha decrease factor */
    protected int alphaDec;

    /* Initialise network in range (0,0,0) to (255,255,255) and set parameters */
    public NeuQuant(byte[] thepic, int len, int sample) {
        int i;
        int[] p;
        this.pixels = thepic;
        this.pixelCount = len;
        this.sampleFactor = sample;
        this.network = new int[256][];
        for (i = 0; i < 256; i++) {
            this.network[i] = new int[4];
            p = this.network[i];
            // Seeds a grey ramp in biased units: (i << 12) / 256 equals i * 16, so neuron 255
            // starts at 4080 in every channel.
            p[0] = p[1] = p[2] = (i << (netbiasshift + 8)) / 256;
            // Every neuron starts with an equal share of intbias: 65536 / 256 = 256.
            this.freq[i] = intbias / 256; /* 1/256 */
            this.bias[i] = 0;
        }
    }

    /* Move adjacent neurons by precomputed alpha*(1-((i-j)^2/[r]^2)) in radPower[|i-j|] */
    protected void alterNeighbours(int rad, int i, int b, int g, int r) {
        int j, k, lo, hi, a, m;
        int[] p = null;

        // lo and hi are exclusive bounds clamped to -1 and 256, so only neurons 0..255 within rad
        // - 1 of i are moved.
        lo = i - rad;
        if (lo < -1)
            lo = -1;
        hi = i + rad;
        if (hi > 256)
            hi = 256;

        j = i + 1;
        k = i - 1;
        m = 1;
        while ((j < hi) || (k > lo)) {
            // m is the distance from i and is at most rad - 1, so it stays inside radPower's 32
            // slots while rad is at most 32.
            a = this.radPower[m++];
            if (j < hi) {
                p = this.network[j++];
                try {
                    // The pull is a / 2^18 of the gap. With rad 32 and alpha 1024, radPower[1] is
                    // 261120, about 99.6%. The product stays below 2^31 (262144 * 4080).
                    p[0] -= (a * (p[0] - b)) / alpharadbias;
                    p[1] -= (a * (p[1] - g)) / alpharadbias;
                    p[2] -= (a * (p[2] - r)) / alpharadbias;
                } catch (Exception e) {
                }
            }

            if (k > lo) {
                p = this.network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / alpharadbias;
                    p[1] -= (a * (p[1] - g)) / alpharadbias;
                    p[2] -= (a * (p[2] - r)) / alpharadbias;
                } catch (Exception e) {
                }
            }
        }

    }

    /* Move neuron i towards biased (b,g,r) by factor alpha */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = this.network[i]; /* alter hit neuron */
        // Dividing by initalpha means that while alpha is 1024 the neuron lands on the sample
        // itself; smaller alpha values move it only part way.
        n[0] -= (alpha * (n[0] - b)) / initalpha;
        n[1] -= (alpha * (n[1] - g)) / initalpha;
        n[2] -= (alpha * (n[2] - r)) / initalpha;
    }

    public byte[] getColormap() {
        int j;
        int index = 0;
        int position = 0;
        int[] p = new int[256];
        byte[] act = new byte[256 * 3];

        // Inverts the index recorded by unbiasNetwork, so palette entry k is the neuron that
        // started at position k, which is the value searchIndex returns. unbiasNetwork must run
        // first.
        for (j = 0; j < 256; j++)
            p[this.network[j][3]] = j;

        for (j = 0; j < 256; j++) {
            index = p[j];
            int[] in = this.network[index];
            // Channels are written in the same order as the input pixel bytes.
            act[position++] = ((byte) in[0]);
            act[position++] = ((byte) in[1]);
            act[position++] = ((byte) in[2]);
        }
        return act;
    }

    static final int netsize = 256; /* number of colours used */
    static final int maxnetpos = (netsize - 1);
    static final int netbiasshift = 4; /* bias for colour values */
    static final int ncycles = 100; /* no. of learning cycles */
    /* defs for freq and bias */
    static final int intbiasshift = 16; /* bias for fractions */
    static final int intbias = (1 << intbiasshift);
    static final int gammashift = 10; /* gamma = 1024 */
    static final int betashift = 10;
    /**
     * In intbias units, beta is 64 and betagamma is 65536.
     */
    static final int beta = (intbias >> betashift); /* beta = 1/1024 */
    static final int betagamma = (intbias << (gammashift - betashift));
    /* defs for decreasing radius factor */
    static final int initrad = (netsize >> 3); /* for 256 cols, radius starts */
    static final int radiusbiasshift = 6; /* at 32.0 biased by 6 bits */
    static final int radiusbias = (1 << radiusbiasshift);
    /**
     * 32 * 64 = 2048, and rad is radius >> 6.
     */
    static final int initradius = (initrad * radiusbias); /* and decreases by a */
    static final int radiusdec = 30; /* factor of 1/30 each cycle */
    /* defs for decreasing alpha factor */
    static final int alphabiasshift = 10; /* alpha starts at 1.0 */
    static final int initalpha = (1 << alphabiasshift);
    /* radbias and alpharadbias used for radpower calculation */
    static final int radbiasshift = 8;
    static final int radbias = (1 << radbiasshift);
    static final int alpharadbshift = (alphabiasshift + radbiasshift);
    static final int alpharadbias = (1 << alpharadbshift);

    /* Search for BGR values 0..255 (after net is unbiased) and return colour index */
    public int searchIndex(int r, int g, int b) {

        int i, j, dist, a, bestd;
        int[] p;
        int best;

        // The largest real distance is 3 * 255 = 765, so the first neuron examined always beats
        // bestd and best never stays -1.
        bestd = 1000; /* biggest possible dist is 256*3 */
        best = -1;
        // Needs sortNetwork first: g must be 0..255, and rows must be ordered by channel 1 with
        // netIndex built.
        i = this.netIndex[g]; /* index on g */
        j = i - 1; /* start at netIndex[g] and work outwards */

        while ((i < netsize) || (j >= 0)) {
            if (i < netsize) {
                p = this.network[i];
                // Rows are sorted by channel 1, so once that gap alone reaches bestd, no farther
                // row in this direction can win and the scan stops.
                dist = p[1] - g; /* inx key */
                if (dist >= bestd)
                    i = netsize; /* stop iter */
                else {
                    i++;
                    if (dist < 0)
                        dist = -dist;
                    // The first argument is compared with channel 0 and the third with channel 2.
                    a = p[0] - r;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - b;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            // Returns the recorded original position, not the sorted slot, so the
                            // result indexes getColormap's output.
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = this.network[j];
                dist = g - p[1]; /* inx key - reverse dif */
                if (dist >= bestd)
                    j = -1; /* stop iter */
                else {
                    j--;
                    if (dist < 0)
                        dist = -dist;
                    a = p[0] - r;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - b;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }

        return (best);
    }

    public byte[] buildColormap() {
        // The order matters. Learning works on biased values, sorting needs unbiased bytes and
        // recorded indices, and getColormap needs both.
        learn();
        unbiasNetwork();
        sortNetwork();

        return getColormap();
    }

    /* Insertion sort of network on g, building netIndex[0..255] */
    public void sortNetwork() {
        int i, j, smallpos, smallval;
        int[] p;
        int startpos, previouscol;
        smallpos = 0;
        smallval = 0;
        p = null;
        startpos = 0;
        previouscol = 0;
        // Each pass selects the smallest channel-1 value among i..255 and swaps the whole row into
        // slot i.
        for (i = 0; i < 256; i++) {
            p = this.network[i];
            smallpos = i;
            smallval = p[1]; /* index on g */
            /* find smallest in i..netsize-1 */
            for (j = i + 1; j < 256; j++) {
                p = this.network[j];
                if (p[1] < smallval) {
                    smallpos = j;
                    smallval = p[1]; /* index on g */
                }
            }
            p = this.network[smallpos];
            /* swap p (i) and smallpos entries */
            if (i != smallpos) {
                j = p[0];
                p[0] = this.network[i][0];
                this.network[i][0] = j;
                j = p[1];
                p[1] = this.network[i][1];
                this.network[i][1] = j;
                j = p[2];
                p[2] = this.network[i][2];
                this.network[i][2] = j;
                j = p[3];
                p[3] = this.network[i][3];
                this.network[i][3] = j;
            }
            /* smallval entry is now in position i */
            if (smallval != previouscol) {
                // A green value's netIndex points at the middle of its run. For example, value 5
                // in slots 10..13 gives (10 + 14) >> 1 = 12. Values with no rows point at the
                // start of the next larger run.
                this.netIndex[previouscol] = (startpos + i) >> 1;
                for (j = previouscol + 1; j < smallval; j++)
                    this.netIndex[j] = i;
                previouscol = smallval;
                startpos = i;
            }
        }
        // Green values above the largest one present map to the last slot.
        this.netIndex[previouscol] = (startpos + maxnetpos) >> 1;
        for (j = previouscol + 1; j < 256; j++)
            this.netIndex[j] = maxnetpos; /* really 256 */

    }

    /* Unbias network to give byte values 0..255 and record position i to prepare for sort */
    public void unbiasNetwork() {
        int i;
        for (i = 0; i < 256; i++) {
            int[] n = this.network[i];
            // Shifting by 4 returns the channels to 0..255.
            n[0] >>= netbiasshift;
            n[1] >>= netbiasshift;
            n[2] >>= netbiasshift;
            // Must run before sortNetwork, which moves rows.
            n[3] = i; /* record colour no */
        }
    }

    /* Main learning loop */
    public void learn() {
        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplepixels;
        byte[] p;
        int pix, lim;
        // Below 1509 bytes (3 * 503, the largest step), every pixel is visited in order.
        if (this.pixelCount < 1509) {
            this.sampleFactor = 1;
        }
        // For example, sample 1 gives 30 and sample 10 gives 33, so a larger sample factor makes
        // alpha shrink more slowly.
        alphaDec = 30 + ((this.sampleFactor - 1) / 3);
        p = this.pixels;
        pix = 0;
        lim = this.pixelCount;
        // For example, 30000 bytes at sample 10 gives 1000 samples and a delta of 10, so alpha and
        // radius shrink 100 times. sampleFactor must be at least 1.
        samplepixels = this.pixelCount / (3 * this.sampleFactor);
        delta = samplepixels / ncycles;
        alpha = initalpha;
        radius = initradius;

        rad = radius >> radiusbiasshift;

        if (rad <= 1)
            rad = 0;

        // radPower[i] = alpha * 256 * (1 - i²/rad²). A rad of 1 or less skips neighbour updates.
        for (i = 0; i < rad; i++)
            this.radPower[i] = alpha * (((rad * rad - i * i) * radbias) / (rad * rad));
        /* step through the pixels by a prime that does not divide the length */
        if (this.pixelCount < 1509) {
            step = 3;
        } else if ((this.pixelCount % 499) != 0) {
            // A prime step that does not divide the length makes wrapped offsets land on different
            // pixels on each pass.
            step = 3 * 499;
        } else if ((this.pixelCount % 491) != 0) {
            step = 3 * 491;
        } else if ((this.pixelCount % 487) != 0) {
            step = 3 * 487;
        } else {
            step = 3 * 503;
        }

        i = 0;
        while (i < samplepixels) {
            b = (p[pix] & 0xff) << netbiasshift;
            g = (p[pix + 1] & 0xff) << netbiasshift;
            r = (p[pix + 2] & 0xff) << netbiasshift;
            j = contest(b, g, r);
            alterSingle(alpha, j, b, g, r);
            if (rad != 0)
                alterNeighbours(rad, j, b, g, r); /* alter neighbours */

            pix += step;
            if (pix >= lim)
                pix -= this.pixelCount;

            i++;
            // Fewer than 100 samples would give a delta of 0; forcing it to 1 avoids a modulo by
            // zero.
            if (delta == 0)
                delta = 1;
            if (i % delta == 0) {
                // For example, the first shrink takes alpha from 1024 to 990 and radius from 2048
                // to 1980.
                alpha -= alpha / alphaDec;
                radius -= radius / radiusdec;
                rad = radius >> radiusbiasshift;

                if (rad <= 1)
                    rad = 0;
                for (j = 0; j < rad; j++)
                    this.radPower[j] = alpha * (((rad * rad - j * j) * radbias) / (rad * rad));
            }
        }
    }

    protected int contest(int b, int g, int r) {
        /* finds closest neuron (min dist) and updates freq */
        /* finds best neuron (min dist-bias) and returns position */
        /* for frequently chosen neurons, freq[i] is high and bias[i] is negative */

        int i, dist, a, biasdist, betafreq;
        int bestpos, bestbiaspos, bestd, bestbiasd;
        int[] n;
        // This is Integer.MAX_VALUE, so any real distance wins and bestpos is always set.
        bestd = ~(1 << 31);
        bestbiasd = bestd;
        bestpos = -1;
        bestbiaspos = bestpos;
        for (i = 0; i < 256; i++) {

            n = this.network[i];
            dist = n[0] - b;
            if (dist < 0)
                dist = -dist;
            a = n[1] - g;
            if (a < 0)
                a = -a;
            dist += a;
            a = n[2] - r;
            if (a < 0)
                a = -a;
            dist += a;

            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // bias is in 2^16 units; shifting by 12 brings it to the 2^4 scale of dist.
            biasdist = dist - ((this.bias[i]) >> (intbiasshift - netbiasshift));

            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            // Every neuron's freq decays by 1/1024 per call, and its bias rises by that decay
            // times 1024.
            betafreq = (this.freq[i] >> betashift);
            this.freq[i] -= betafreq;
            this.bias[i] += (betafreq << gammashift);
        }
        // The nearest neuron gains freq and loses bias. The bias-adjusted winner is returned, so
        // rarely chosen neurons get picked and frequent winners less so.
        this.freq[bestpos] += beta;
        this.bias[bestpos] -= betagamma;
        return (bestbiaspos);
    }
}
