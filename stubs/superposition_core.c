/*
 * Stand-in for the native configuration core, which can't be had here. It exports, under the
 * names the Kotlin bindings use, only what they call, and does the cache's work by this
 * project's own rules (see README.md). Values cross in the bindings' byte layout: big-endian,
 * a string as a 4-byte length and its UTF-8 bytes, a list or map as a 4-byte count and its
 * items, an optional value as a 1-byte tag and the value. Argument buffers belong to the callee;
 * result and error buffers are allocated here and freed by the bindings.
 */
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

/* Every block is a header and its bytes; an arena is a list of blocks freed together. A buffer's
 * data is the bytes of one block, so an argument buffer can join an arena and live as long. */
typedef struct Blk { struct Blk *next; } Blk;

static void *al(Blk **a, size_t n) {
    Blk *b = calloc(1, sizeof(Blk) + n);
    b->next = *a;
    *a = b;
    return b + 1;
}

static void drop(Blk *a) {
    while (a) { Blk *n = a->next; free(a); a = n; }
}

static const uint8_t *take(Blk **a, RustBuffer b) {
    Blk *k = (Blk *)b.data - 1;
    k->next = *a;
    *a = k;
    return b.data;
}

/* A growing buffer that becomes a result. */
typedef struct { Blk *b; int64_t n, cap; } Wr;

static uint8_t *wd(Wr *w) { return (uint8_t *)(w->b + 1); }

static void wput(Wr *w, const void *s, int64_t n) {
    if (!w->b || w->n + n > w->cap) {
        w->cap = 2 * (w->n + n) + 64;
        w->b = realloc(w->b, sizeof(Blk) + w->cap);
    }
    memcpy(wd(w) + w->n, s, n);
    w->n += n;
}

static void set32(uint8_t *d, int32_t v) { d[0] = v >> 24; d[1] = v >> 16; d[2] = v >> 8; d[3] = v; }

static void wi32(Wr *w, int32_t v) { uint8_t d[4]; set32(d, v); wput(w, d, 4); }

static RustBuffer wbuf(Wr *w) {
    wput(w, "", 0);
    return (RustBuffer){ w->cap, w->n, wd(w) };
}

/* Reading: strings point into the argument buffers, arrays come from an arena. */
typedef struct { const char *p; int32_t n; } Str;
typedef struct { int32_t n; Str *k, *v; } Map;            /* string to string, in order */
typedef struct { int32_t n; Str *s; } List;
typedef struct { Str id; Map m; } Named;                  /* an override or a variant: an id and its map */
typedef struct { Str id; Map cond; int32_t prio, weight; List keys; } Ctx;

static int32_t ri32(const uint8_t **p) {
    const uint8_t *d = *p;
    *p += 4;
    return (int32_t)((uint32_t)d[0] << 24 | (uint32_t)d[1] << 16 | (uint32_t)d[2] << 8 | d[3]);
}

static Str rstr(const uint8_t **p) {
    Str s;
    s.n = ri32(p);
    s.p = (const char *)*p;
    *p += s.n;
    return s;
}

static Map rmap(const uint8_t **p, Blk **a) {
    Map m;
    m.n = ri32(p);
    m.k = al(a, m.n * sizeof(Str));
    m.v = al(a, m.n * sizeof(Str));
    for (int32_t i = 0; i < m.n; i++) { m.k[i] = rstr(p); m.v[i] = rstr(p); }
    return m;
}

static List rlist(const uint8_t **p, Blk **a) {
    List l;
    l.n = ri32(p);
    l.s = al(a, l.n * sizeof(Str));
    for (int32_t i = 0; i < l.n; i++) l.s[i] = rstr(p);
    return l;
}

static Named *rnamed(const uint8_t **p, int32_t *n, Blk **a) {
    *n = ri32(p);
    Named *r = al(a, *n * sizeof(Named));
    for (int32_t i = 0; i < *n; i++) { r[i].id = rstr(p); r[i].m = rmap(p, a); }
    return r;
}

/* An optional map reads as an empty one when absent. */
static Map roptmap(const uint8_t **p, Blk **a) { return *(*p)++ ? rmap(p, a) : (Map){ 0 }; }

/* An optional list of prefixes reads as NULL when absent. */
static List *roptlist(const uint8_t **p, Blk **a) {
    if (!*(*p)++) return NULL;
    List *l = al(a, sizeof(List));
    *l = rlist(p, a);
    return l;
}

static int eq(Str a, Str b) { return a.n == b.n && !memcmp(a.p, b.p, a.n); }

static int32_t find(const Str *a, int32_t n, Str k) {
    while (n-- > 0) if (eq(a[n], k)) return n;
    return -1;
}

static int32_t named(const Named *a, int32_t n, Str id) {
    while (n-- > 0) if (eq(a[n].id, id)) return n;
    return -1;
}

/* Without prefixes every key passes; with them, a key that starts with one of them. */
static int pref(Str k, const List *p) {
    if (!p) return 1;
    for (int32_t i = 0; i < p->n; i++) if (k.n >= p->s[i].n && !memcmp(k.p, p->s[i].p, p->s[i].n)) return 1;
    return 0;
}

static int32_t npref(const Map *m, const List *p) {
    int32_t n = 0;
    for (int32_t i = 0; i < m->n; i++) n += pref(m->k[i], p);
    return n;
}

/* Fully: each dimension of cond is in data with the same value. Partly: none is there with another. */
static int match(const Map *cond, const Map *data, int partly) {
    for (int32_t i = 0; i < cond->n; i++) {
        int32_t j = find(data->k, data->n, cond->k[i]);
        if (j < 0 ? !partly : !eq(data->v[j], cond->v[i])) return 0;
    }
    return 1;
}

static void wstr(Wr *w, Str s) { wi32(w, s.n); wput(w, s.p, s.n); }

/* A count written as 0 and set once the items are written. */
static int64_t wcount(Wr *w) { wi32(w, 0); return w->n - 4; }

static void wmap(Wr *w, const Map *m, const List *p) {
    int64_t at = wcount(w);
    for (int32_t i = 0; i < m->n; i++) if (pref(m->k[i], p)) { wstr(w, m->k[i]); wstr(w, m->v[i]); }
    set32(wd(w) + at, npref(m, p));
}

/* Skips one JSON value: returns where it ends. */
static const char *skip(const char *s, const char *e) {
    int d = 0;
    for (; s < e; s++) {
        if (*s == '"') { for (s++; s < e && *s != '"'; s++) if (*s == '\\') s++; }
        else if (*s == '{' || *s == '[') d++;
        else if (*s == '}' || *s == ']') { if (!d) return s; d--; }
        else if (!d && (*s == ',' || *s == ':' || isspace((unsigned char)*s))) return s;
        else continue;
        if (!d) return s + 1;
    }
    return s;
}

static const char *ws(const char *s, const char *e) {
    while (s < e && isspace((unsigned char)*s)) s++;
    return s;
}

/* A JSON object's members as keys (their quoted text) and values; 0 when o is no object. */
static int members(Str o, Map *m, Blk **a) {
    const char *s = ws(o.p, o.p + o.n), *e = o.p + o.n;
    while (e > s && isspace((unsigned char)e[-1])) e--;
    if (s == e || *s != '{' || skip(s, e) != e) return 0;
    m->n = 0;
    m->k = al(a, o.n * sizeof(Str));
    m->v = al(a, o.n * sizeof(Str));
    for (s = ws(s + 1, e); s < e && *s == '"'; m->n++) {
        const char *t = skip(s, e);
        m->k[m->n] = (Str){ s, t - s };
        s = ws(ws(t, e) + 1, e);
        t = skip(s, e);
        m->v[m->n] = (Str){ s, t - s };
        s = ws(t, e);
        if (*s == ',') s = ws(s + 1, e);
    }
    return 1;
}

/* MERGE of two JSON objects: the first, its members put in place by the second's, then the
 * second's new members. Any other pair: the second. */
static Str merge(Str a, Str b, Blk **t) {
    Map x, y;
    if (!members(a, &x, t) || !members(b, &y, t)) return b;
    Wr w = { 0 };
    wput(&w, "{", 1);
    for (int32_t i = 0; i < x.n + y.n; i++) {
        int32_t j = i < x.n ? find(y.k, y.n, x.k[i]) : i - x.n;
        if (i >= x.n && find(x.k, x.n, y.k[j]) >= 0) continue;
        Str k = i < x.n ? x.k[i] : y.k[j], v = j < 0 ? x.v[i] : y.v[j];
        if (w.n > 1) wput(&w, ",", 1);
        wput(&w, k.p, k.n);
        wput(&w, ":", 1);
        wput(&w, v.p, v.n);
    }
    wput(&w, "}", 1);
    w.b->next = *t;
    *t = w.b;
    return (Str){ (const char *)wd(&w), (int32_t)w.n };
}

/* Puts m's values into r, which has room for them. */
static void put(Map *r, const Map *m, int merging, Blk **t) {
    for (int32_t i = 0; i < m->n; i++) {
        int32_t j = find(r->k, r->n, m->k[i]);
        if (j < 0) { r->k[r->n] = m->k[i]; r->v[r->n++] = m->v[i]; }
        else r->v[j] = merging ? merge(r->v[j], m->v[i], t) : m->v[i];
    }
}

/* code 1: an error, with its message's UTF-8 bytes in error_buf. */
static void fail(RustCallStatus *st, const char *msg) {
    Wr w = { 0 };
    wput(&w, msg, strlen(msg));
    st->code = 1;
    st->error_buf = wbuf(&w);
}

RustBuffer ffi_superposition_core_rustbuffer_alloc(int64_t size, RustCallStatus *st) {
    return (RustBuffer){ size, size, (uint8_t *)((Blk *)calloc(1, sizeof(Blk) + size) + 1) };
}

void ffi_superposition_core_rustbuffer_free(RustBuffer b, RustCallStatus *st) {
    if (b.data) free((Blk *)b.data - 1);
}

/* The contract version and checksums the bindings were made for. */
uint32_t ffi_superposition_core_uniffi_contract_version(void) { return 29; }
uint16_t uniffi_superposition_core_checksum_constructor_providercache_new(void) { return 20801; }
uint16_t uniffi_superposition_core_checksum_method_providercache_eval_config(void) { return 8743; }
uint16_t uniffi_superposition_core_checksum_method_providercache_filter_config(void) { return 30412; }
uint16_t uniffi_superposition_core_checksum_method_providercache_filter_experiment(void) { return 15539; }
uint16_t uniffi_superposition_core_checksum_method_providercache_get_applicable_variants(void) { return 27122; }
uint16_t uniffi_superposition_core_checksum_method_providercache_init_config(void) { return 4687; }
uint16_t uniffi_superposition_core_checksum_method_providercache_init_experiments(void) { return 11960; }

/* A loaded config: its arena holds the argument buffers it was read from. */
typedef struct { Blk *a; Map def; int32_t nctx, novr; Ctx *ctx; Named *ovr; Str dims; } Cfg;
typedef struct { Str id; Map ctx; int32_t n; Named *v; } Exp;     /* an experiment and its variants */
typedef struct { Str id; Map ctx; Map b; } Grp;                   /* a group; buckets: variant id to experiment id */
typedef struct { Blk *a; int32_t nexp, ngrp; Exp *exp; Grp *grp; } Exps;
typedef struct { int32_t refs; Cfg cfg; Exps exps; } Cache;

void *uniffi_superposition_core_fn_constructor_providercache_new(RustCallStatus *st) {
    Cache *c = calloc(1, sizeof *c);
    c->refs = 1;
    return c;
}

void *uniffi_superposition_core_fn_clone_providercache(Cache *c, RustCallStatus *st) {
    __atomic_add_fetch(&c->refs, 1, __ATOMIC_SEQ_CST);
    return c;
}

/* Free and every method release the reference they are handed; the last one frees the cache. */
static void release(Cache *c) {
    if (__atomic_sub_fetch(&c->refs, 1, __ATOMIC_SEQ_CST) == 0) { drop(c->cfg.a); drop(c->exps.a); free(c); }
}

void uniffi_superposition_core_fn_free_providercache(Cache *c, RustCallStatus *st) { release(c); }

/* 32-bit FNV-1a over a's bytes, then b's. */
static uint32_t fnv(Str a, Str b) {
    uint32_t h = 2166136261u;
    for (int32_t i = 0; i < a.n + b.n; i++) h = (h ^ (uint8_t)(i < a.n ? a.p[i] : b.p[i - a.n])) * 16777619u;
    return h;
}

/* With prefixes, the number of prefixed keys over all of an experiment's variants. */
static int32_t nvar(const Exp *e, const List *p) {
    int32_t n = 0;
    for (int32_t i = 0; i < e->n; i++) n += npref(&e->v[i].m, p);
    return n;
}

/* The variants picked for key, in the order of the experiments list, into out (room for
 * nexp + ngrp); returns their count. A variant a bucket names but its experiment lacks has no overrides. */
static int32_t pick(const Exps *x, const Map *data, const List *p, Str key, Named *out) {
    int32_t n = 0;
    for (int32_t i = 0; i < x->nexp; i++) {
        const Exp *e = &x->exp[i];
        if (!match(&e->ctx, data, 0) || (p && !nvar(e, p))) continue;
        int grouped = 0;
        for (int32_t g = 0; g < x->ngrp; g++) {
            const Map *b = &x->grp[g].b;
            if (find(b->v, b->n, e->id) < 0) continue;
            grouped = 1;
            if (!match(&x->grp[g].ctx, data, 0)) continue;
            int32_t j = fnv(key, x->grp[g].id) % b->n, v;
            if (!eq(b->v[j], e->id)) continue;
            v = named(e->v, e->n, b->k[j]);
            out[n++] = v < 0 ? (Named){ b->k[j], { 0 } } : e->v[v];
        }
        if (!grouped && e->n) out[n++] = e->v[fnv(key, e->id) % e->n];
    }
    return n;
}

void uniffi_superposition_core_fn_method_providercache_init_config(Cache *c, RustBuffer d, RustBuffer cx, RustBuffer ov, RustBuffer dm, RustCallStatus *st) {
    Cfg n = { 0 };
    const uint8_t *pd = take(&n.a, d), *pc = take(&n.a, cx), *po = take(&n.a, ov);
    n.dims = (Str){ (const char *)take(&n.a, dm), (int32_t)dm.len };
    n.def = rmap(&pd, &n.a);
    n.nctx = ri32(&pc);
    n.ctx = al(&n.a, n.nctx * sizeof(Ctx));
    for (int32_t i = 0; i < n.nctx; i++) {
        Ctx *x = &n.ctx[i];
        x->id = rstr(&pc);
        x->cond = rmap(&pc, &n.a);
        x->prio = ri32(&pc);
        x->weight = ri32(&pc);
        x->keys = rlist(&pc, &n.a);
    }
    n.ovr = rnamed(&po, &n.novr, &n.a);
    for (int32_t i = 0; i < n.nctx; i++)
        for (int32_t j = 0; j < n.ctx[i].keys.n; j++) {
            Str k = n.ctx[i].keys.s[j];
            if (named(n.ovr, n.novr, k) >= 0) continue;
            char msg[300];
            snprintf(msg, sizeof msg, "unknown override id: %.*s", k.n > 200 ? 200 : k.n, k.p);
            fail(st, msg);
            drop(n.a);
            release(c);
            return;
        }
    drop(c->cfg.a);
    c->cfg = n;
    release(c);
}

RustBuffer uniffi_superposition_core_fn_method_providercache_eval_config(Cache *c, RustBuffer q, RustBuffer ms, RustBuffer fp, RustBuffer tk, RustCallStatus *st) {
    Blk *t = NULL;
    const uint8_t *pq = take(&t, q), *pm = take(&t, ms), *pp = take(&t, fp), *pk = take(&t, tk);
    RustBuffer r = { 0 };
    Cfg *f = &c->cfg;
    if (!f->a) fail(st, "no config: call initConfig first");
    else {
        Map data = rmap(&pq, &t), res = { 0 };
        int merging = ri32(&pm) == 1;
        List *p = roptlist(&pp, &t);
        int32_t room = f->def.n, *order = al(&t, f->nctx * sizeof(int32_t)), n = 0;
        for (int32_t i = 0; i < f->novr; i++) room += f->ovr[i].m.n;
        for (int32_t i = 0; i < c->exps.nexp; i++) room += nvar(&c->exps.exp[i], NULL);
        res.k = al(&t, room * sizeof(Str));
        res.v = al(&t, room * sizeof(Str));
        put(&res, &f->def, 0, &t);
        /* The applying contexts, lower priority, then lower weight, then list order first. */
        for (int32_t i = 0; i < f->nctx; i++) {
            if (!match(&f->ctx[i].cond, &data, 0)) continue;
            int32_t j = n++;
            for (Ctx *x = &f->ctx[i]; j > 0; j--) {
                Ctx *y = &f->ctx[order[j - 1]];
                if (y->prio < x->prio || (y->prio == x->prio && y->weight <= x->weight)) break;
                order[j] = order[j - 1];
            }
            order[j] = i;
        }
        for (int32_t i = 0; i < n; i++)
            for (int32_t j = 0; j < f->ctx[order[i]].keys.n; j++)
                put(&res, &f->ovr[named(f->ovr, f->novr, f->ctx[order[i]].keys.s[j])].m, merging, &t);
        /* Then, with a targeting key and loaded experiments, the variants it picks. */
        if (*pk++ && c->exps.a) {
            Named *v = al(&t, (c->exps.nexp + c->exps.ngrp) * sizeof(Named));
            for (int32_t i = 0, nv = pick(&c->exps, &data, p, rstr(&pk), v); i < nv; i++) put(&res, &v[i].m, merging, &t);
        }
        Wr w = { 0 };
        wmap(&w, &res, p);
        r = wbuf(&w);
    }
    drop(t);
    release(c);
    return r;
}

RustBuffer uniffi_superposition_core_fn_method_providercache_filter_config(Cache *c, RustBuffer dd, RustBuffer fp, RustCallStatus *st) {
    Blk *t = NULL;
    const uint8_t *pd = take(&t, dd), *pp = take(&t, fp);
    RustBuffer r = { 0 };
    Cfg *f = &c->cfg;
    if (!f->a) fail(st, "no config: call initConfig first");
    else {
        Map data = roptmap(&pd, &t);
        List *p = roptlist(&pp, &t);
        int32_t *used = al(&t, f->novr * sizeof(int32_t));
        Wr w = { 0 };
        int64_t at = wcount(&w);
        int32_t n = 0;
        /* With prefixes, a context keeps the overrides that keep a key, and goes when it keeps none. */
        for (int32_t i = 0; i < f->nctx; i++) {
            Ctx *x = &f->ctx[i];
            if (!match(&x->cond, &data, 1)) continue;
            int64_t start = w.n;
            wstr(&w, x->id);
            wmap(&w, &x->cond, NULL);
            wi32(&w, x->prio);
            wi32(&w, x->weight);
            int64_t keys = wcount(&w);
            int32_t k = 0;
            for (int32_t j = 0; j < x->keys.n; j++) {
                int32_t o = named(f->ovr, f->novr, x->keys.s[j]);
                if (p && !npref(&f->ovr[o].m, p)) continue;
                wstr(&w, x->keys.s[j]);
                used[o] = 1;
                k++;
            }
            set32(wd(&w) + keys, k);
            if (k || !p) n++;
            else w.n = start;
        }
        set32(wd(&w) + at, n);
        at = wcount(&w);
        n = 0;
        for (int32_t i = 0; i < f->novr; i++) {
            if (!used[i]) continue;
            wstr(&w, f->ovr[i].id);
            wmap(&w, &f->ovr[i].m, p);
            n++;
        }
        set32(wd(&w) + at, n);
        wmap(&w, &f->def, p);
        wput(&w, f->dims.p, f->dims.n);
        r = wbuf(&w);
    }
    drop(t);
    release(c);
    return r;
}

void uniffi_superposition_core_fn_method_providercache_init_experiments(Cache *c, RustBuffer ex, RustBuffer gr, RustCallStatus *st) {
    Exps n = { 0 };
    const uint8_t *pe = take(&n.a, ex), *pg = take(&n.a, gr);
    n.nexp = ri32(&pe);
    n.exp = al(&n.a, n.nexp * sizeof(Exp));
    for (int32_t i = 0; i < n.nexp; i++) {
        n.exp[i].id = rstr(&pe);
        n.exp[i].ctx = rmap(&pe, &n.a);
        n.exp[i].v = rnamed(&pe, &n.exp[i].n, &n.a);
    }
    n.ngrp = ri32(&pg);
    n.grp = al(&n.a, n.ngrp * sizeof(Grp));
    for (int32_t i = 0; i < n.ngrp; i++) {
        n.grp[i].id = rstr(&pg);
        n.grp[i].ctx = rmap(&pg, &n.a);
        n.grp[i].b = rmap(&pg, &n.a);
    }
    drop(c->exps.a);
    c->exps = n;
    release(c);
}

RustBuffer uniffi_superposition_core_fn_method_providercache_filter_experiment(Cache *c, RustBuffer dd, RustBuffer fp, int8_t partly, RustCallStatus *st) {
    Blk *t = NULL;
    const uint8_t *pd = take(&t, dd), *pp = take(&t, fp);
    RustBuffer r = { 0 };
    Exps *x = &c->exps;
    if (!x->a) fail(st, "no experiments: call initExperiments first");
    else {
        Map data = roptmap(&pd, &t);
        List *p = roptlist(&pp, &t);
        Wr w = { 0 };
        int64_t at = wcount(&w);
        int32_t n = 0;
        for (int32_t i = 0; i < x->nexp; i++) {
            Exp *e = &x->exp[i];
            if (!match(&e->ctx, &data, partly) || (p && !nvar(e, p))) continue;
            wstr(&w, e->id);
            wmap(&w, &e->ctx, NULL);
            wi32(&w, e->n);
            for (int32_t j = 0; j < e->n; j++) { wstr(&w, e->v[j].id); wmap(&w, &e->v[j].m, p); }
            n++;
        }
        set32(wd(&w) + at, n);
        at = wcount(&w);
        n = 0;
        for (int32_t i = 0; i < x->ngrp; i++) {
            if (!match(&x->grp[i].ctx, &data, partly)) continue;
            wstr(&w, x->grp[i].id);
            wmap(&w, &x->grp[i].ctx, NULL);
            wmap(&w, &x->grp[i].b, NULL);
            n++;
        }
        set32(wd(&w) + at, n);
        r = wbuf(&w);
    }
    drop(t);
    release(c);
    return r;
}

RustBuffer uniffi_superposition_core_fn_method_providercache_get_applicable_variants(Cache *c, RustBuffer dd, RustBuffer fp, RustBuffer tk, RustCallStatus *st) {
    Blk *t = NULL;
    const uint8_t *pd = take(&t, dd), *pp = take(&t, fp);
    Str key = { (const char *)take(&t, tk), (int32_t)tk.len };
    RustBuffer r = { 0 };
    if (!c->exps.a) fail(st, "no experiments: call initExperiments first");
    else {
        Map data = roptmap(&pd, &t);
        List *p = roptlist(&pp, &t);
        Named *v = al(&t, (c->exps.nexp + c->exps.ngrp) * sizeof(Named));
        int32_t n = pick(&c->exps, &data, p, key, v);
        Wr w = { 0 };
        wi32(&w, n);
        for (int32_t i = 0; i < n; i++) wstr(&w, v[i].id);
        r = wbuf(&w);
    }
    drop(t);
    release(c);
    return r;
}
