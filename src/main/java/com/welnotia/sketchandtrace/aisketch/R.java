package com.welnotia.sketchandtrace.aisketch;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int a = 2130772018;

        private attr() {
        }
    }

    public static final class layout {
        public static final int a = 2130903040;

        private layout() {
        }
    }

    public static final class string {
        public static final int A = 2131100380;
        public static final int B = 2131100381;
        public static final int C = 2131100382;
        public static final int D = 2131100383;
        public static final int E = 2131100384;
        public static final int F = 2131100385;
        public static final int G = 2131100386;
        public static final int H = 2131100387;
        public static final int I = 2131100388;
        public static final int J = 2131100389;
        public static final int K = 2131100390;
        public static final int L = 2131100449;
        public static final int M = 2131100450;
        public static final int N = 2131100451;
        public static final int O = 2131100452;
        public static final int P = 2131100453;
        public static final int Q = 2131100454;
        public static final int R = 2131100455;
        public static final int S = 2131100456;
        public static final int T = 2131100480;
        public static final int U = 2131100481;
        public static final int V = 2131100482;
        public static final int W = 2131100483;
        public static final int X = 2131100484;
        public static final int Y = 2131100510;
        public static final int Z = 2131100511;
        public static final int a = 2131099681;
        public static final int b = 2131099698;
        public static final int c = 2131099699;
        public static final int d = 2131099700;
        public static final int e = 2131099701;
        public static final int f = 2131099702;
        public static final int g = 2131099703;
        public static final int h = 2131099704;
        public static final int i = 2131099705;
        public static final int j = 2131099706;
        public static final int k = 2131099707;
        public static final int l = 2131099708;
        public static final int m = 2131099709;
        public static final int n = 2131100203;
        public static final int o = 2131100204;
        public static final int p = 2131100205;
        public static final int q = 2131100370;
        public static final int r = 2131100371;
        public static final int s = 2131100372;
        public static final int t = 2131100373;
        public static final int u = 2131100374;
        public static final int v = 2131100375;
        public static final int w = 2131100376;
        public static final int x = 2131100377;
        public static final int y = 2131100378;
        public static final int z = 2131100379;

        private string() {
        }
    }

    public static final class dimen {
        public static final int A = 2131165210;
        public static final int B = 2131165211;
        public static final int C = 2131165212;
        public static final int D = 2131165213;
        public static final int E = 2131165214;
        public static final int F = 2131165215;
        public static final int G = 2131165216;
        public static final int H = 2131165217;
        public static final int I = 2131165218;
        public static final int J = 2131165219;
        public static final int K = 2131165220;
        public static final int L = 2131165221;
        public static final int M = 2131165222;
        public static final int N = 2131165223;
        public static final int O = 2131165224;
        public static final int P = 2131165225;
        public static final int Q = 2131166037;
        public static final int a = 2131165184;
        public static final int b = 2131165185;
        public static final int c = 2131165186;
        public static final int d = 2131165187;
        public static final int e = 2131165188;
        public static final int f = 2131165189;
        public static final int g = 2131165190;
        public static final int h = 2131165191;
        public static final int i = 2131165192;
        public static final int j = 2131165193;
        public static final int k = 2131165194;
        public static final int l = 2131165195;
        public static final int m = 2131165196;
        public static final int n = 2131165197;
        public static final int o = 2131165198;
        public static final int p = 2131165199;
        public static final int q = 2131165200;
        public static final int r = 2131165201;
        public static final int s = 2131165202;
        public static final int t = 2131165203;
        public static final int u = 2131165204;
        public static final int v = 2131165205;
        public static final int w = 2131165206;
        public static final int x = 2131165207;
        public static final int y = 2131165208;
        public static final int z = 2131165209;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int A = 2131230873;
        public static final int A0 = 2131230974;
        public static final int B = 2131230880;
        public static final int B0 = 2131230975;
        public static final int C = 2131230881;
        public static final int C0 = 2131230976;
        public static final int D = 2131230882;
        public static final int D0 = 2131230977;
        public static final int E = 2131230883;
        public static final int E0 = 2131230978;
        public static final int F = 2131230884;
        public static final int F0 = 2131230990;
        public static final int G = 2131230904;
        public static final int G0 = 2131230991;
        public static final int H = 2131230910;
        public static final int H0 = 2131230992;
        public static final int I = 2131230911;
        public static final int I0 = 2131230993;
        public static final int J = 2131230912;
        public static final int J0 = 2131231041;
        public static final int K = 2131230913;
        public static final int K0 = 2131231055;
        public static final int L = 2131230914;
        public static final int L0 = 2131231056;
        public static final int M = 2131230915;
        public static final int M0 = 2131231058;
        public static final int N = 2131230916;
        public static final int N0 = 2131231059;
        public static final int O = 2131230917;
        public static final int O0 = 2131231060;
        public static final int P = 2131230918;
        public static final int P0 = 2131231061;
        public static final int Q = 2131230921;
        public static final int Q0 = 2131231062;
        public static final int R = 2131230922;
        public static final int R0 = 2131231063;
        public static final int S = 2131230923;
        public static final int S0 = 2131231064;
        public static final int T = 2131230924;
        public static final int T0 = 2131231065;
        public static final int U = 2131230930;
        public static final int U0 = 2131231066;
        public static final int V = 2131230931;
        public static final int V0 = 2131231067;
        public static final int W = 2131230932;
        public static final int W0 = 2131231068;
        public static final int X = 2131230933;
        public static final int X0 = 2131231069;
        public static final int Y = 2131230934;
        public static final int Y0 = 2131231070;
        public static final int Z = 2131230935;
        public static final int Z0 = 2131231071;
        public static final int a = 2131230841;
        public static final int a0 = 2131230937;
        public static final int a1 = 2131231076;
        public static final int b = 2131230842;
        public static final int b0 = 2131230938;
        public static final int b1 = 2131231078;
        public static final int c = 2131230843;
        public static final int c0 = 2131230942;
        public static final int c1 = 2131231081;
        public static final int d = 2131230844;
        public static final int d0 = 2131230947;
        public static final int d1 = 2131231101;
        public static final int e = 2131230845;
        public static final int e0 = 2131230948;
        public static final int e1 = 2131231102;
        public static final int f = 2131230846;
        public static final int f0 = 2131230950;
        public static final int f1 = 2131231103;
        public static final int g = 2131230847;
        public static final int g0 = 2131230953;
        public static final int g1 = 2131231104;
        public static final int h = 2131230848;
        public static final int h0 = 2131230954;
        public static final int h1 = 2131231105;
        public static final int i = 2131230851;
        public static final int i0 = 2131230955;
        public static final int i1 = 2131231106;
        public static final int j = 2131230852;
        public static final int j0 = 2131230957;
        public static final int j1 = 2131231107;
        public static final int k = 2131230853;
        public static final int k0 = 2131230958;
        public static final int l = 2131230854;
        public static final int l0 = 2131230959;
        public static final int m = 2131230855;
        public static final int m0 = 2131230960;
        public static final int n = 2131230856;
        public static final int n0 = 2131230961;
        public static final int o = 2131230857;
        public static final int o0 = 2131230962;
        public static final int p = 2131230858;
        public static final int p0 = 2131230963;
        public static final int q = 2131230859;
        public static final int q0 = 2131230964;
        public static final int r = 2131230860;
        public static final int r0 = 2131230965;
        public static final int s = 2131230861;
        public static final int s0 = 2131230966;
        public static final int t = 2131230862;
        public static final int t0 = 2131230967;
        public static final int u = 2131230863;
        public static final int u0 = 2131230968;
        public static final int v = 2131230864;
        public static final int v0 = 2131230969;
        public static final int w = 2131230865;
        public static final int w0 = 2131230970;
        public static final int x = 2131230870;
        public static final int x0 = 2131230971;
        public static final int y = 2131230871;
        public static final int y0 = 2131230972;
        public static final int z = 2131230872;
        public static final int z0 = 2131230973;

        private drawable() {
        }
    }

    public static final class bool {
        public static final int a = 2131296256;
        public static final int b = 2131296257;
        public static final int c = 2131296258;
        public static final int d = 2131296259;

        private bool() {
        }
    }

    public static final class id {
        public static final int A = 2131361932;
        public static final int A0 = 2131362144;
        public static final int A1 = 2131362290;
        public static final int A2 = 2131362553;
        public static final int B = 2131361933;
        public static final int B0 = 2131362154;
        public static final int B1 = 2131362291;
        public static final int B2 = 2131362554;
        public static final int C = 2131361934;
        public static final int C0 = 2131362155;
        public static final int C1 = 2131362292;
        public static final int C2 = 2131362555;
        public static final int D = 2131361935;
        public static final int D0 = 2131362156;
        public static final int D1 = 2131362293;
        public static final int D2 = 2131362556;
        public static final int E = 2131361936;
        public static final int E0 = 2131362157;
        public static final int E1 = 2131362294;
        public static final int E2 = 2131362557;
        public static final int F = 2131361937;
        public static final int F0 = 2131362158;
        public static final int F1 = 2131362313;
        public static final int F2 = 2131362558;
        public static final int G = 2131361938;
        public static final int G0 = 2131362159;
        public static final int G1 = 2131362342;
        public static final int G2 = 2131362559;
        public static final int H = 2131361939;
        public static final int H0 = 2131362160;
        public static final int H1 = 2131362353;
        public static final int H2 = 2131362560;
        public static final int I = 2131361940;
        public static final int I0 = 2131362161;
        public static final int I1 = 2131362356;
        public static final int I2 = 2131362561;
        public static final int J = 2131361941;
        public static final int J0 = 2131362162;
        public static final int J1 = 2131362363;
        public static final int J2 = 2131362562;
        public static final int K = 2131361942;
        public static final int K0 = 2131362163;
        public static final int K1 = 2131362365;
        public static final int K2 = 2131362563;
        public static final int L = 2131361943;
        public static final int L0 = 2131362164;
        public static final int L1 = 2131362367;
        public static final int L2 = 2131362564;
        public static final int M = 2131361944;
        public static final int M0 = 2131362165;
        public static final int M1 = 2131362368;
        public static final int M2 = 2131362565;
        public static final int N = 2131361945;
        public static final int N0 = 2131362166;
        public static final int N1 = 2131362369;
        public static final int N2 = 2131362566;
        public static final int O = 2131361946;
        public static final int O0 = 2131362167;
        public static final int O1 = 2131362370;
        public static final int O2 = 2131362567;
        public static final int P = 2131361947;
        public static final int P0 = 2131362168;
        public static final int P1 = 2131362371;
        public static final int P2 = 2131362568;
        public static final int Q = 2131361948;
        public static final int Q0 = 2131362169;
        public static final int Q1 = 2131362372;
        public static final int Q2 = 2131362569;
        public static final int R = 2131361949;
        public static final int R0 = 2131362174;
        public static final int R1 = 2131362373;
        public static final int R2 = 2131362570;
        public static final int S = 2131361950;
        public static final int S0 = 2131362175;
        public static final int S1 = 2131362374;
        public static final int S2 = 2131362571;
        public static final int T = 2131361951;
        public static final int T0 = 2131362177;
        public static final int T1 = 2131362379;
        public static final int T2 = 2131362572;
        public static final int U = 2131361952;
        public static final int U0 = 2131362186;
        public static final int U1 = 2131362380;
        public static final int U2 = 2131362573;
        public static final int V = 2131361953;
        public static final int V0 = 2131362190;
        public static final int V1 = 2131362386;
        public static final int V2 = 2131362574;
        public static final int W = 2131361954;
        public static final int W0 = 2131362193;
        public static final int W1 = 2131362387;
        public static final int W2 = 2131362575;
        public static final int X = 2131361955;
        public static final int X0 = 2131362194;
        public static final int X1 = 2131362388;
        public static final int X2 = 2131362576;
        public static final int Y = 2131361956;
        public static final int Y0 = 2131362195;
        public static final int Y1 = 2131362392;
        public static final int Y2 = 2131362577;
        public static final int Z = 2131361957;
        public static final int Z0 = 2131362196;
        public static final int Z1 = 2131362393;
        public static final int Z2 = 2131362578;
        public static final int a = 2131361867;
        public static final int a0 = 2131361959;
        public static final int a1 = 2131362197;
        public static final int a2 = 2131362394;
        public static final int a3 = 2131362579;
        public static final int b = 2131361868;
        public static final int b0 = 2131361964;
        public static final int b1 = 2131362198;
        public static final int b2 = 2131362395;
        public static final int b3 = 2131362580;
        public static final int c = 2131361869;
        public static final int c0 = 2131361965;
        public static final int c1 = 2131362199;
        public static final int c2 = 2131362396;
        public static final int c3 = 2131362581;
        public static final int d = 2131361870;
        public static final int d0 = 2131361968;
        public static final int d1 = 2131362200;
        public static final int d2 = 2131362397;
        public static final int d3 = 2131362582;
        public static final int e = 2131361871;
        public static final int e0 = 2131361969;
        public static final int e1 = 2131362201;
        public static final int e2 = 2131362398;
        public static final int e3 = 2131362583;
        public static final int f = 2131361872;
        public static final int f0 = 2131361971;
        public static final int f1 = 2131362202;
        public static final int f2 = 2131362399;
        public static final int f3 = 2131362584;
        public static final int g = 2131361873;
        public static final int g0 = 2131361972;
        public static final int g1 = 2131362203;
        public static final int g2 = 2131362403;
        public static final int g3 = 2131362585;
        public static final int h = 2131361874;
        public static final int h0 = 2131362021;
        public static final int h1 = 2131362204;
        public static final int h2 = 2131362404;
        public static final int h3 = 2131362586;
        public static final int i = 2131361875;
        public static final int i0 = 2131362038;
        public static final int i1 = 2131362205;
        public static final int i2 = 2131362405;
        public static final int i3 = 2131362587;
        public static final int j = 2131361876;
        public static final int j0 = 2131362050;
        public static final int j1 = 2131362206;
        public static final int j2 = 2131362406;
        public static final int j3 = 2131362588;
        public static final int k = 2131361877;
        public static final int k0 = 2131362066;
        public static final int k1 = 2131362207;
        public static final int k2 = 2131362433;
        public static final int k3 = 2131362589;
        public static final int l = 2131361878;
        public static final int l0 = 2131362072;
        public static final int l1 = 2131362208;
        public static final int l2 = 2131362442;
        public static final int l3 = 2131362590;
        public static final int m = 2131361882;
        public static final int m0 = 2131362085;
        public static final int m1 = 2131362209;
        public static final int m2 = 2131362500;
        public static final int m3 = 2131362591;
        public static final int n = 2131361883;
        public static final int n0 = 2131362096;
        public static final int n1 = 2131362210;
        public static final int n2 = 2131362505;
        public static final int n3 = 2131362592;
        public static final int o = 2131361888;
        public static final int o0 = 2131362112;
        public static final int o1 = 2131362211;
        public static final int o2 = 2131362507;
        public static final int o3 = 2131362593;
        public static final int p = 2131361892;
        public static final int p0 = 2131362119;
        public static final int p1 = 2131362212;
        public static final int p2 = 2131362508;
        public static final int p3 = 2131362594;
        public static final int q = 2131361893;
        public static final int q0 = 2131362124;
        public static final int q1 = 2131362213;
        public static final int q2 = 2131362512;
        public static final int q3 = 2131362603;
        public static final int r = 2131361906;
        public static final int r0 = 2131362129;
        public static final int r1 = 2131362214;
        public static final int r2 = 2131362513;
        public static final int r3 = 2131362604;
        public static final int s = 2131361907;
        public static final int s0 = 2131362136;
        public static final int s1 = 2131362215;
        public static final int s2 = 2131362533;
        public static final int s3 = 2131362607;
        public static final int t = 2131361908;
        public static final int t0 = 2131362137;
        public static final int t1 = 2131362220;
        public static final int t2 = 2131362536;
        public static final int t3 = 2131362615;
        public static final int u = 2131361909;
        public static final int u0 = 2131362138;
        public static final int u1 = 2131362221;
        public static final int u2 = 2131362539;
        public static final int v = 2131361910;
        public static final int v0 = 2131362139;
        public static final int v1 = 2131362251;
        public static final int v2 = 2131362540;
        public static final int w = 2131361916;
        public static final int w0 = 2131362140;
        public static final int w1 = 2131362286;
        public static final int w2 = 2131362549;
        public static final int x = 2131361919;
        public static final int x0 = 2131362141;
        public static final int x1 = 2131362287;
        public static final int x2 = 2131362550;
        public static final int y = 2131361920;
        public static final int y0 = 2131362142;
        public static final int y1 = 2131362288;
        public static final int y2 = 2131362551;
        public static final int z = 2131361926;
        public static final int z0 = 2131362143;
        public static final int z1 = 2131362289;
        public static final int z2 = 2131362552;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int a = 2131755008;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int a = 2131886082;
        public static final int b = 2131886084;
        public static final int c = 2131886086;
        public static final int d = 2131886087;
        public static final int e = 2131886088;
        public static final int f = 2131886089;
        public static final int g = 2131886090;
        public static final int h = 2131886091;
        public static final int i = 2131886092;
        public static final int j = 2131886093;

        private raw() {
        }
    }

    public static final class style {
        public static final int A = 2131951701;
        public static final int A0 = 2131951797;
        public static final int A1 = 2131951990;
        public static final int B = 2131951724;
        public static final int B0 = 2131951798;
        public static final int B1 = 2131951991;
        public static final int C = 2131951726;
        public static final int C0 = 2131951799;
        public static final int C1 = 2131951992;
        public static final int D = 2131951728;
        public static final int D0 = 2131951800;
        public static final int D1 = 2131951993;
        public static final int E = 2131951729;
        public static final int E0 = 2131951801;
        public static final int E1 = 2131951994;
        public static final int F = 2131951730;
        public static final int F0 = 2131951802;
        public static final int F1 = 2131951995;
        public static final int G = 2131951731;
        public static final int G0 = 2131951803;
        public static final int G1 = 2131951997;
        public static final int H = 2131951732;
        public static final int H0 = 2131951804;
        public static final int H1 = 2131951998;
        public static final int I = 2131951733;
        public static final int I0 = 2131951805;
        public static final int I1 = 2131952000;
        public static final int J = 2131951734;
        public static final int J0 = 2131951826;
        public static final int J1 = 2131952001;
        public static final int K = 2131951735;
        public static final int K0 = 2131951849;
        public static final int K1 = 2131952002;
        public static final int L = 2131951736;
        public static final int L0 = 2131951850;
        public static final int L1 = 2131952003;
        public static final int M = 2131951737;
        public static final int M0 = 2131951913;
        public static final int M1 = 2131952004;
        public static final int N = 2131951738;
        public static final int N0 = 2131951917;
        public static final int N1 = 2131952005;
        public static final int O = 2131951739;
        public static final int O0 = 2131951918;
        public static final int O1 = 2131952006;
        public static final int P = 2131951740;
        public static final int P0 = 2131951919;
        public static final int P1 = 2131952007;
        public static final int Q = 2131951741;
        public static final int Q0 = 2131951920;
        public static final int Q1 = 2131952008;
        public static final int R = 2131951742;
        public static final int R0 = 2131951921;
        public static final int R1 = 2131952009;
        public static final int S = 2131951743;
        public static final int S0 = 2131951922;
        public static final int S1 = 2131952013;
        public static final int T = 2131951744;
        public static final int T0 = 2131951935;
        public static final int T1 = 2131952014;
        public static final int U = 2131951753;
        public static final int U0 = 2131951936;
        public static final int U1 = 2131952015;
        public static final int V = 2131951754;
        public static final int V0 = 2131951937;
        public static final int V1 = 2131952016;
        public static final int W = 2131951755;
        public static final int W0 = 2131951938;
        public static final int W1 = 2131952017;
        public static final int X = 2131951764;
        public static final int X0 = 2131951939;
        public static final int X1 = 2131952026;
        public static final int Y = 2131951765;
        public static final int Y0 = 2131951940;
        public static final int Y1 = 2131952027;
        public static final int Z = 2131951766;
        public static final int Z0 = 2131951946;
        public static final int Z1 = 2131952030;
        public static final int a = 2131951616;
        public static final int a0 = 2131951767;
        public static final int a1 = 2131951947;
        public static final int a2 = 2131952031;
        public static final int b = 2131951617;
        public static final int b0 = 2131951768;
        public static final int b1 = 2131951952;
        public static final int b2 = 2131952032;
        public static final int c = 2131951618;
        public static final int c0 = 2131951769;
        public static final int c1 = 2131951953;
        public static final int c2 = 2131952033;
        public static final int d = 2131951619;
        public static final int d0 = 2131951770;
        public static final int d1 = 2131951954;
        public static final int d2 = 2131952035;
        public static final int e = 2131951620;
        public static final int e0 = 2131951771;
        public static final int e1 = 2131951955;
        public static final int e2 = 2131952036;
        public static final int f = 2131951621;
        public static final int f0 = 2131951772;
        public static final int f1 = 2131951956;
        public static final int f2 = 2131952037;
        public static final int g = 2131951622;
        public static final int g0 = 2131951773;
        public static final int g1 = 2131951957;
        public static final int g2 = 2131952038;
        public static final int h = 2131951650;
        public static final int h0 = 2131951774;
        public static final int h1 = 2131951958;
        public static final int i = 2131951652;
        public static final int i0 = 2131951775;
        public static final int i1 = 2131951959;
        public static final int j = 2131951653;
        public static final int j0 = 2131951777;
        public static final int j1 = 2131951960;
        public static final int k = 2131951654;
        public static final int k0 = 2131951778;
        public static final int k1 = 2131951961;
        public static final int l = 2131951655;
        public static final int l0 = 2131951779;
        public static final int l1 = 2131951962;
        public static final int m = 2131951656;
        public static final int m0 = 2131951780;
        public static final int m1 = 2131951963;
        public static final int n = 2131951657;
        public static final int n0 = 2131951784;
        public static final int n1 = 2131951964;
        public static final int o = 2131951659;
        public static final int o0 = 2131951785;
        public static final int o1 = 2131951965;
        public static final int p = 2131951661;
        public static final int p0 = 2131951786;
        public static final int p1 = 2131951966;
        public static final int q = 2131951662;
        public static final int q0 = 2131951787;
        public static final int q1 = 2131951967;
        public static final int r = 2131951669;
        public static final int r0 = 2131951788;
        public static final int r1 = 2131951968;
        public static final int s = 2131951670;
        public static final int s0 = 2131951789;
        public static final int s1 = 2131951969;
        public static final int t = 2131951671;
        public static final int t0 = 2131951790;
        public static final int t1 = 2131951970;
        public static final int u = 2131951672;
        public static final int u0 = 2131951791;
        public static final int u1 = 2131951971;
        public static final int v = 2131951673;
        public static final int v0 = 2131951792;
        public static final int v1 = 2131951972;
        public static final int w = 2131951697;
        public static final int w0 = 2131951793;
        public static final int w1 = 2131951984;
        public static final int x = 2131951698;
        public static final int x0 = 2131951794;
        public static final int x1 = 2131951985;
        public static final int y = 2131951699;
        public static final int y0 = 2131951795;
        public static final int y1 = 2131951986;
        public static final int z = 2131951700;
        public static final int z0 = 2131951796;
        public static final int z1 = 2131951987;

        private style() {
        }
    }

    public static final class array {
        public static final int a = 2132017163;
        public static final int b = 2132017443;
        public static final int c = 2132017464;

        private array() {
        }
    }

    public static final class plurals {
        public static final int a = 2132148224;
        public static final int b = 2132148226;
        public static final int c = 2132148227;

        private plurals() {
        }
    }
}
