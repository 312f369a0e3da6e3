// Stand-in for TMDB's web API (api.themoviedb.org) and images (image.tmdb.org), used by the tests and the
// start command. Reached as an HTTP proxy; every answer is computed from data.json.
const http = require('http'), zlib = require('zlib'), fs = require('fs');
const D = JSON.parse(fs.readFileSync(__dirname + '/data.json', 'utf8'));
const P = {};
for (const p of D.person) P[p.id] = p;

const chunk = (t, d) => {
  const b = Buffer.concat([Buffer.from(t), d]), n = Buffer.alloc(4), c = Buffer.alloc(4);
  n.writeUInt32BE(d.length); c.writeUInt32BE(zlib.crc32(b));
  return Buffer.concat([n, b, c]);
};
const ihdr = Buffer.from([0, 0, 0, 4, 0, 0, 0, 6, 8, 0, 0, 0, 0]);
const rows = Buffer.alloc(6 * 5, 128);
for (let y = 0; y < 6; y++) rows[y * 5] = 0;
const PNG = Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
  chunk('IDAT', zlib.deflateSync(rows)), chunk('IEND', Buffer.alloc(0))]);

const SUM = {
  movie: 'id title poster_path backdrop_path overview release_date original_language vote_average vote_count popularity',
  tv: 'id name poster_path first_air_date original_language vote_average vote_count popularity',
  person: 'id name profile_path popularity'
};
const FULL = {
  movie: SUM.movie + ' homepage runtime tagline',
  tv: 'id name poster_path status original_language vote_count vote_average overview homepage type ' +
    'number_of_episodes number_of_seasons first_air_date last_air_date popularity',
  person: 'id name biography birthday place_of_birth homepage profile_path popularity'
};
const pick = (o, f) => Object.fromEntries(f.split(' ').map(k => [k, o[k]]));
const desc = f => (a, b) => a[f] < b[f] ? 1 : a[f] > b[f] ? -1 : 0;
const imgs = (l, w, h) => (l || []).map(p => ({ file_path: p, width: w, height: h, aspect_ratio: +(w / h).toFixed(3) }));
const people = (l, k) => (l || []).map(c => ({ id: c.id, name: P[c.id].name, [k]: c[k], profile_path: P[c.id].profile_path }));

function api(u) {
  const q = k => u.searchParams.get(k);
  if (!q('api_key')) return [401, { status_code: 7, status_message: 'Invalid API key: You must be granted a valid key.', success: false }];
  const m = u.pathname.match(/^\/3\/(movie|tv|person|search|discover)\/(\w+)(?:\/(\w+))?\/?$/);
  if (!m) return;
  const [, k, a, b] = m;
  const page = (t, r) => [200, { page: 1, results: r.map(o => pick(o, SUM[t])), total_pages: 1, total_results: r.length }];
  if (k === 'search' && !b && (a === 'movie' || a === 'tv')) {
    const s = (q('query') || '').toLowerCase();
    return page(a, s ? D[a].filter(o => (o.title || o.name).toLowerCase().includes(s)) : []);
  }
  if (k === 'discover' && !b && a === 'movie') {
    const c = q('certification_country'), y = q('primary_release_year');
    let f = (q('sort_by') || '').split('.')[0];
    if (!['popularity', 'release_date', 'vote_average', 'vote_count'].includes(f)) f = 'popularity';
    return page(a, D.movie.filter(o => (!c || o.certifications[c]) && (!y || o.release_date.startsWith(y))).sort(desc(f)));
  }
  if (!D[k]) return;
  const o = D[k].find(x => String(x.id) === a);
  if (!b) {
    if (o) return [200, pick(o, FULL[k])];
    const l = D.lists[k + '/' + a];
    if (l) return page(k, l.map(i => D[k].find(x => x.id === i)));
    if (a === 'popular' || a === 'top_rated' && k !== 'person')
      return page(k, [...D[k]].sort(desc(a === 'popular' ? 'popularity' : 'vote_average')));
    return;
  }
  if (!o) return;
  if (b === 'images') return [200, k === 'person' ? { id: o.id, profiles: imgs(o.profiles, 500, 750) }
    : { id: o.id, backdrops: imgs(o.backdrops, 1280, 720), posters: imgs(o.posters, 500, 750) }];
  if (k === 'person') return;
  if (b === 'credits') return [200, { id: o.id, cast: people(o.cast, 'character'), crew: people(o.crew, 'job') }];
  if (b === 'videos') return [200, { id: o.id, results: o.videos || [] }];
}

http.createServer((req, res) => {
  let r;
  try {
    const u = new URL(req.url, 'http://' + (req.headers.host || 'localhost'));
    if (u.hostname === 'image.tmdb.org') {
      res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': PNG.length });
      return res.end(PNG);
    }
    if (u.hostname === 'api.themoviedb.org') r = api(u);
  } catch (e) {
    r = [500, { status_code: 11, status_message: String(e), success: false }];
  }
  r = r || [404, { status_code: 34, status_message: 'The resource you requested could not be found.', success: false }];
  res.writeHead(r[0], { 'Content-Type': 'application/json;charset=utf-8' });
  res.end(JSON.stringify(r[1]));
}).listen(+process.env.TMDB_PORT || 8089, '127.0.0.1');
